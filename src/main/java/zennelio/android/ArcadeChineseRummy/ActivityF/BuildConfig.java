package zennelio.android.ArcadeChineseRummy.ActivityF;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
