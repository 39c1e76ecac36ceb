// Stand-in for the maker's OpenGL device (com.example.android.apis, served by no registry): the
// renderer is not rebuilt, so its draw and render-state calls draw nothing. It keeps the back
// buffer's size and the view's, for the touch scale.
package com.example.android.apis;

public class JOpenGLDevice
{
	private final int	_mBackW;
	private final int	_mBackH;
	private int			_mViewW;
	private int			_mViewH;
	private final JOpenGLTextureBuffer	_mTextureBuffer = new JOpenGLTextureBuffer(this);

	public JOpenGLDevice(int inBackW, int inBackH)
	{
		_mBackW = _mViewW = inBackW;
		_mBackH = _mViewH = inBackH;
	}

	void SetViewSize(int inViewW, int inViewH)
	{
		_mViewW = inViewW;
		_mViewH = inViewH;
	}

	public float BackToViewScaleW()
	{
		return (float)_mViewW / _mBackW;
	}

	public float BackToViewScaleH()
	{
		return (float)_mViewH / _mBackH;
	}

	public JOpenGLTextureBuffer GetTextureBuffer()
	{
		return _mTextureBuffer;
	}

	public void SRSAlphaTest(boolean inIsEnable, float inRef) {}
	public void SRSScissorRB(boolean inIsEnable, int inL, int inT, int inR, int inB) {}
	public void SRSScissor(boolean inIsEnable) {}
	public void SRSTFactor() {}
	public void SRSTFactor(int inColor) {}
	public void RS2D() {}
	public void Begin2D() {}
	public void End2D() {}
	public void Present() {}
	public void Clear() {}
	public void DisableColorPoint() {}
	public void EnableColorPoint() {}
	public void SetTexture(int inTexture) {}
	public void Draw(int inL, int inT, int inR, int inB) {}
}
