package zennelio.android.ArcadeChineseRummy.Engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import zennelio.android.ArcadeChineseRummy.ActivityF.ArcadeChineseRummyActivity;

/**
 * Test helper: the app started as Robolectric starts it, its frames, and touches in the 800x1280
 * back buffer's coordinates.
 */
class Game {
	final ActivityController<ArcadeChineseRummyActivity>	_mController;
	final ArcadeChineseRummyActivity	_mActivity;

	Game(){
		_mController = Robolectric.buildActivity(ArcadeChineseRummyActivity.class).setup();
		_mActivity = _mController.get();
	}

	/** Runs the frames of inMs milliseconds. */
	void Run(int inMs){
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(inMs));
	}

	void Touch(int inAction, int inX, int inY){
		RUI ui = (RUI)Get(Engine(), "_mUI");
		float x = inX * ui.GetD3D().BackToViewScaleW();
		float y = inY * ui.GetD3D().BackToViewScaleH();
		long now = SystemClock.uptimeMillis();
		_mActivity.dispatchTouchEvent(MotionEvent.obtain(now, now, inAction, x, y, 0));
	}

	/** A press, some frames, the release and the frame that sees it. */
	void Tap(int inX, int inY){
		Touch(MotionEvent.ACTION_DOWN, inX, inY);
		Run(50);
		Touch(MotionEvent.ACTION_UP, inX, inY);
		Run(50);
	}

	/** Opens inItem of the open / close dialog from the bet screen's OPEN_CLOSE area. */
	void OpenClose(int inItem){
		Tap(220, 110);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(inItem);
		Run(50);
	}

	/** Opens 100 points, bets 10 (BN_02) and starts the round (BN_01). */
	void BetAndStart(){
		OpenClose(0);
		Tap(660, 1150);
		Tap(400, 1150);
	}

	/**
	 * One step of a player through the round: a touch that the state asks for (the player's cut, a
	 * redeal, a card), or a wait. The tie and double choices are answered NO and YES.
	 */
	void Next(){
		switch (State()){
		case RState.START_CUT_TO_USER:
		case RState.TIEGAME_RUN: Tap(400, 600); break;
		case RState.TIEGAME_SEL: Tap(550, 810); break;
		case RState.DOUBLE_SEL: Tap(250, 810); break;
		case RState.RUN_SEL_CARD: TapCard(PlayableSlot()); break;
		default: Run(100); break;
		}
	}

	/** Presses, then releases, the card in slot inSlot of the player's hand. */
	void TapCard(int inSlot){
		Tap(30 + 125 * inSlot + 60, 1060 + 84);
	}

	int PlayableSlot(){
		RUser me = RunTable().GetThis();
		for (int i = 0; i < RUser.CARD_NUM; i++){
			RCard c = me.GetCard(i);
			if (c != null && RunTable().IsOutCard(c)) return i;
		}
		throw new IllegalStateException("no card to play");
	}

	/** Steps until the round reaches inState. */
	void RunTo(int inState){
		for (int i = 0; State() != inState; i++){
			if (i > 5000) throw new IllegalStateException("stuck in state " + State());
			Next();
		}
	}

	REngine Engine(){
		return (REngine)Get(_mActivity, "_mEngine");
	}

	RPKTable Table(){
		return Engine().GetTable();
	}

	RGameRun GameRun(){
		return (RGameRun)Get(Engine(), "_mRGameRun");
	}

	RGameRunTable RunTable(){
		return (RGameRunTable)Get(GameRun(), "_mRunTable");
	}

	int State(){
		return (Integer)Get(GameRun(), "_mState");
	}

	/** A private field, looked up through the superclasses too. */
	static Object Get(Object inObj, String inName){
		for (Class<?> c = inObj.getClass(); c != null; c = c.getSuperclass()){
			try {
				Field f = c.getDeclaredField(inName);
				f.setAccessible(true);
				return f.get(inObj);
			} catch (NoSuchFieldException e){
				continue;
			} catch (IllegalAccessException e){
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(inName);
	}
}
