// Stand-in for the maker's texture store (com.example.android.apis, served by no registry): the
// renderer is not rebuilt, so no texture is ever held.
package com.example.android.apis;

public class JOpenGLTextureBuffer
{
	public JOpenGLTextureBuffer(JOpenGLDevice inDevice)
	{
	}

	public void RemoveAll()
	{
	}
}
