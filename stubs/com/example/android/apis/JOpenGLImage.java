// Stand-in for the maker's OpenGL image (com.example.android.apis, served by no registry): the
// renderer is not rebuilt, so no image file is read and Render draws nothing. Each image keeps the
// rectangle of its CSV row (key, L, T, R, B), which places it and tests touches on it.
package com.example.android.apis;

public class JOpenGLImage
{
	private int	_mL = 0;
	private int	_mT = 0;
	private int	_mR = 0;
	private int	_mB = 0;

	public static JOpenGLImage NewImage16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, String inKey)
	{
		JOpenGLImage img = new JOpenGLImage();
		img.LoadImageCSV16(inBuffer, inCSV, inIFile, inKey);
		return img;
	}

	/** inCount images, the keys made by String.format(inKeyFormat, 0 .. inCount-1). */
	public static JOpenGLImage[] NewImageArray16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, String inKeyFormat, int inCount)
	{
		JOpenGLImage[] img = new JOpenGLImage[inCount];
		for (int i = 0; i < inCount; i++) {
			img[i] = NewImage16(inBuffer, inCSV, inIFile, String.format(inKeyFormat, i));
		}
		return img;
	}

	/** A key that the CSV lacks leaves the rectangle empty. */
	public void LoadRectCSV16(JMMStringArray inCSV, String inKey)
	{
		String[] row = inCSV.Find(inKey);
		if (null != row) {
			_mL = Integer.parseInt(row[1]);
			_mT = Integer.parseInt(row[2]);
			_mR = Integer.parseInt(row[3]);
			_mB = Integer.parseInt(row[4]);
		}
	}

	public void LoadImageCSV16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, String inKey)
	{
		LoadRectCSV16(inCSV, inKey);
	}

	public void RemoveTexture(JOpenGLTextureBuffer inBuffer) {}

	public int L() { return _mL; }
	public int T() { return _mT; }
	public int R() { return _mR; }
	public int B() { return _mB; }
	public int X() { return _mL; }
	public int Y() { return _mT; }
	public int W() { return _mR - _mL; }
	public int H() { return _mB - _mT; }

	public boolean HitTest(int inX, int inY)
	{
		return _mL <= inX && inX <= _mR && _mT <= inY && inY <= _mB;
	}

	/** Whether an offset from the image's top-left falls inside it drawn at inScale. */
	public boolean HitTestScale(float inX, float inY, float inScale)
	{
		return 0 <= inX && inX <= W() * inScale && 0 <= inY && inY <= H() * inScale;
	}

	public void Render() {}
	public void Render(float inX, float inY) {}
	public void Render(float inX, float inY, float inScaleX, float inScaleY, float inAngle) {}
	public void Render(JOpenGLImage inPos) {}
	public void RenderScale(float inX, float inY, float inScaleX, float inScaleY) {}
	public void RenderRotate(float inX, float inY, float inAngle) {}
	public void Draw(JOpenGLImage inPos) {}
}
