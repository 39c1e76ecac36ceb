// Stand-in for the maker's interfaces (com.example.android.apis, served by no registry).
package com.example.android.apis;

import java.io.InputStream;

public interface JMMInterface
{
	interface IFile
	{
		InputStream IFile_OnOpen(String inFileName);
	}
}
