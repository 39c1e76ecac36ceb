/*
 * Draws one seat's hand and captured cards with OpenGL images and maps touches back to hand slots.
 * LoadImage reads three rectangles from the CSV, keyed by seat index; it must run before any
 * render or HitTest, since all positions come from them. The have rectangle's L/T give the origin
 * and its R/B the per-slot step. The get rectangles place captured cards in rows, with _miGetN's
 * L/T as the row offset. Each frame reads the RUser's buffers directly, so hand changes show up
 * without extra calls.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

class RUserImage {
	public static final float CARD_SIZE = 1.5f;

	/**
	 * Captured cards per row, indexed by seat: seat 0 wraps after 4, the other seats after 10.
	 */
	private static final int[] GETCARD_LIST_COUNT = { 4, 10, 10, 10, };

	private final JOpenGLImage _miHave = new JOpenGLImage();
	private final JOpenGLImage _miGet = new JOpenGLImage();
	private final JOpenGLImage _miGetN = new JOpenGLImage();

	private final float _mAngle;

	private final int _mPosIndex;

	private final RUser _mUser;
	private final JOpenGLImageArray _miCardB;
	private final JOpenGLImageArray _miCardS;

	public RUserImage(int inPosIndex, RUser inUser, JOpenGLImageArray inCardB, JOpenGLImageArray inCardS) {
		_mPosIndex = inPosIndex;
		_mUser = inUser;

		// Seat-specific rotation from config, applied to every card this seat draws.
		_mAngle = RConfig.USER_ANGLE[inPosIndex];

		_miCardB = inCardB;
		_miCardS = inCardS;
	}

	public void LoadImage(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {
		_miHave.LoadRectCSV16(inCSV, String.format("USER_HAVE_%02d", _mPosIndex));
		_miGet.LoadRectCSV16(inCSV, String.format("USER_GET_%02d", _mPosIndex));
		_miGetN.LoadRectCSV16(inCSV, String.format("USER_GET_N_%02d", _mPosIndex));
	}

	public void RenderHaveCardRight(boolean inIsShow, float inRightPi) {
		final JOpenGLImage pos = _miHave;
		final RCardBuffer buffer = _mUser.GetHaveCard();

		final int x = pos.L();
		final int y = pos.T();
		final int r = pos.R();
		final int b = pos.B();

		final int n = buffer.GetBufferCount();

		// Slot i sits at (x + i*r, y + i*b); null slots are skipped but keep their position,
		// leaving a gap. Face-up cards use _miCardB by card Index, and face-down cards all use
		// image 0.
		if (inIsShow) {
			for (int i = 0; i < n; i++) {
				final RCard c = buffer.GetAt(i);
				if (null == c) {
					continue;
				}

				final JOpenGLImage img = _miCardB.GetAt(c.Index());
				img.Render(i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}
		} else {
			final JOpenGLImage img = _miCardB.GetAt(0);

			for (int i = 0; i < n; i++) {
				final RCard c = buffer.GetAt(i);
				if (null == c) {
					continue;
				}

				img.Render(i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}
		}
	}

	public void RenderHaveCard(RCard inSelCard, boolean inIsShow) {
		this.RenderHaveCard(inSelCard, inIsShow, _mUser.GetHaveCard().GetBufferCount(), 1.0f);
	}

	public void RenderHaveCard(RCard inSelCard, boolean inIsShow, int inCount, float inWidthPi) {
		final JOpenGLImage pos = _miHave;
		final RCardBuffer buffer = _mUser.GetHaveCard();

		final float x = pos.L();
		final float y = pos.T();
		// inWidthPi scales the per-slot step, and inCount caps how many slots are drawn.
		final float r = pos.R() * inWidthPi;
		final float b = pos.B() * inWidthPi;

		final int n = Math.min(inCount, buffer.GetBufferCount());

		if (inIsShow) {
			for (int i = 0; i < n; i++) {
				final RCard c = buffer.GetAt(i);
				if (null == c) {
					continue;
				}

				if (inSelCard == c) {
					final JOpenGLImage img = _miCardB.GetAt(c.Index());
					// The selected card is drawn 80 units higher; HitTest does not apply this
					// offset.
					img.Render(i * r + x, i * b + y - 80f, CARD_SIZE, CARD_SIZE, _mAngle);
				} else {
					final JOpenGLImage img = _miCardB.GetAt(c.Index());
					img.Render(i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
				}
			}
		} else {
			final JOpenGLImage img = _miCardB.GetAt(0);

			for (int i = 0; i < n; i++) {
				final RCard c = buffer.GetAt(i);
				if (null == c) {
					continue;
				}

				img.Render(i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}
		}
	}

	public void RenderGetCard() {
		final JOpenGLImage pos = _miGet;
		final RCardBuffer buffer = _mUser.GetGetCard();

		final int ox = pos.L();
		final int oy = pos.T();
		final int r = pos.R();
		final int b = pos.B();

		final int nx = _miGetN.L();
		final int ny = _miGetN.T();

		final int m = GETCARD_LIST_COUNT[_mPosIndex];

		final int n = buffer.GetCardCount();

		for (int i = 0; i < n; i++) {
			final RCard c = buffer.GetAt(i);
			if (null == c) {
				continue;
			}

			// Example: seat 0 (m = 4) and card 5 give cx = 1 and cy = 1, so x = r + nx + ox.
			final int cx = (i % m);
			final int cy = (i / m);

			final int x = cx * r + cy * nx + ox;
			final int y = cx * b + cy * ny + oy;

			final JOpenGLImage img = _miCardS.GetAt(c.Index());
			img.RenderRotate(x, y, _mAngle);
		}
	}

	public boolean Check(RUser inUser) {
		return _mUser == inUser;
	}

	public JOpenGLImage GetHavePos() {
		return _miHave;
	}

	public JOpenGLImage GetGetPos() {
		return _miGet;
	}

	public RUser GetUser() {
		return _mUser;
	}

	public int HitTest(int inX, int inY) {
		final JOpenGLImage card = _miCardB.GetAt(0);

		RUser user = GetUser();
		final JOpenGLImage pos = _miHave;
		final RCardBuffer buffer = user.GetHaveCard();

		final float x = pos.L();
		final float y = pos.T();
		final float r = pos.R();
		final float b = pos.B();

		// Scans from the last slot down, so where cards overlap, the later-drawn one on top wins.
		// Bounds come from image 0 with the unscaled step, matching RenderHaveCard with inWidthPi
		// 1. Returns the slot index, or -1 if nothing is hit.
		int i = buffer.GetBufferCount() - 1;
		for (; i >= 0; i--) {
			if (null == buffer.GetAt(i)) {
				continue;
			}

			final float cardX = i * r + x;
			final float cardY = i * b + y;

			if (card.HitTestScale(inX - cardX, inY - cardY, CARD_SIZE)) {
				return i;
			}
		}

		return -1;
	}
}
