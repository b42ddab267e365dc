/*
 * Holds one upload's content in memory together with its display name and size, and writes that
 * content to an output stream on demand. Either constructor loads the bytes up front, read fully
 * from a content resolver stream or taken from the caller, so the size is known before writing
 * starts. writeDataToOutputStream copies the buffered bytes in 1024-byte chunks, reports the
 * running total to an optional progress listener, and rewinds the buffer so the same object can be
 * written again. The display name comes from the provider's display-name column for content URIs,
 * otherwise from the last path segment.
 */
package com.obvizo.v2.core.common.utils.network;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.obvizo.v2.GBApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GBFileToUpload
{
	/**
	 * Kept when the byte-array constructor gets a null URI, since no name lookup runs then.
	 */
	private String fileName = "NoName";
	private Uri uri;
	private String uniqueFileName;
	private GBProgressSubmitListener listener;
	private long fileTotalSize;
	private ByteArrayInputStream byteArrayInputStream;

	public GBFileToUpload(Uri uri) throws IOException
	{
		super();
		this.uri = uri;
		fileTotalSize = 0;

		setFileName(uri);

		InputStream is =  GBApplication.getAppContext().getContentResolver().openInputStream(uri);
		if (is == null)
			throw new IOException("Unable to open input stream for " + uri);

		byte[] b = null;

		try
		{
			// The stream is read in chunks until its end, so the stored length is the full
			// content length.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			while ((n = is.read(chunk)) != -1)
				bos.write(chunk, 0, n);
			b = bos.toByteArray();
		}
		catch (IOException e)
		{
			System.out.println("Got exception while is -> bytearr conversion: " + e);
			throw e;
		}
		finally
		{
			is.close();
		}
		byteArrayInputStream = new ByteArrayInputStream(b);
		fileTotalSize = b.length;
	}

	public GBFileToUpload(byte[] bytes, Uri uri)
	{
		this.uri = uri;
		if (uri != null)
			setFileName(uri);
		fileTotalSize = bytes.length;
		byteArrayInputStream = new ByteArrayInputStream(bytes);
	}

	public long getFileTotalSize()
	{
		return fileTotalSize;
	}

	public void setListener(GBProgressSubmitListener listener)
	{
		this.listener = listener;
	}

	public void writeDataToOutputStream(OutputStream os) throws IOException
	{
		if (listener != null)
		{
			byte[] array = new byte[1024];
			int transferred = 0;
			int read = 0;
			while (read != -1)
			{
				read = byteArrayInputStream.read(array);
				if (read != -1)
				{
					transferred += read;
					os.write(array, 0, read);
				}
				// Called after every read, including the final one that returns -1, so the last
				// total is reported twice; for 2500 bytes the listener gets 1024, 2048, 2500,
				// 2500.
				listener.transferred(transferred);
			}
		}
		else
		{
			byte[] array = new byte[1024];
			int read = 0;
			while (read != -1)
			{
				read = byteArrayInputStream.read(array);
				if (read != -1)
					os.write(array, 0, read);
			}
		}
		// With no mark set, reset returns to the start of the buffer, so a later call writes the
		// whole content again instead of nothing.
		byteArrayInputStream.reset();
	}

	public String getFileName()
	{
		return fileName;
	}

	public Uri getUri()
	{
		return uri;
	}

	public void setFileName(Uri uri)
	{
		this.fileName = getFileNameFromUri(uri);
	}

	public void setContentType(String contentType)
	{
	}

	/**
	 * Gets the name of the file from the uri. Supports both File and Content uris.
	 */
	public String getFileNameFromUri(Uri uri)
	{
		String fileName = null;

		// Try to get the file name as if it was a Content Uri
		try
		{
			String uriString = uri.getScheme();
			if (uriString != null && (uriString.equals("content")))
			{
				// Any exception from the query or the column lookup is swallowed by the outer
				// catch, so the path fallback below still runs.
				Cursor cursor = GBApplication.getApplication().getContentResolver().query(uri, null, null, null, null);
				try
				{
					if (cursor != null && cursor.moveToFirst())
					{
						fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
			}
		}
		catch (Exception e)
		{}

		// The name is not retrieved if this is a file Uri, so extract it from the path
		if (fileName == null)
		{
			// Reached for file URIs, for providers with no display name, or when the query threw;
			// a path of /sdcard/a/photo.jpg gives photo.jpg.
			fileName = uri.getPath();
			int cut = fileName.lastIndexOf('/');
			if (cut != -1)
				fileName = fileName.substring(cut + 1);
		}

		return fileName;
	}

	public interface GBProgressSubmitListener
	{
		void transferred(long num);
	}

	public void setUniqueFileName(String uniqueFileName)
	{
		this.uniqueFileName = uniqueFileName;
	}

	public String getUniqueFileName()
	{
		return uniqueFileName;
	}
}
