/*
 * Prepares strings for storage. encrypt places a string's Base64 form between two random
 * 15-character pads on every platform except desktop. The gzip helpers compress a string to bytes
 * and turn bytes back into a string, and bytes without the gzip header are read as plain UTF-8.
 * Errors come back as null or empty results, not as exceptions.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@SuppressWarnings("WeakerAccess")
public class VerySimpleCrypt
{
	public static String encrypt(String str)
	{
		String strNew;

		// Desktop gets the input unchanged. Elsewhere the output is the Base64 text plus 30
		// characters, for example "abc" becomes 15 random characters, "YWJj", then 15 more.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop)
		{
			strNew = str;
		}
		else
		{
			strNew = randomPadding(str) + Base64Coder.encodeString(str) + randomPadding(str);
		}

		return strNew;
	}

	public static String randomPadding(String str)
	{
		String strNew;

		// An empty input gets no padding, so an empty string encrypts to an empty string.
		if(str.isEmpty())
		{
			strNew = "";
		}
		else
		{
			final String randomCharacters = "0123456ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
			final StringBuilder strBuilderTemp = new StringBuilder();

			for(int i = 0; i < 15; i++)
			{
				// MathUtils.random(n) includes n, so every index of the alphabet can be picked.
				final int pos = MathUtils.random(randomCharacters.length() - 1);
				strBuilderTemp.append(randomCharacters.charAt(pos));
			}

			strNew = strBuilderTemp.toString();
		}

		return strNew;
	}

	public static boolean isZipCompressed(byte[] arrayData)
	{
		// Compares the first two bytes with the gzip magic number, low byte first; the array must
		// hold at least two bytes.
		return ((arrayData[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (arrayData[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8)));
	}

	public static byte[] zipCompress(String strData)
	{
		final ByteArrayOutputStream byteArrayOutputStream;
		final byte[] bytes;

		if(strData == null || strData.isEmpty())
		{
			bytes = null;
		}
		else
		{
			try
			{
				byteArrayOutputStream = new ByteArrayOutputStream();

				final OutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
				gzipOutputStream.write(strData.getBytes(StandardCharsets.UTF_8));
				gzipOutputStream.flush();
				// close writes the gzip trailer, which is why the byte array is read only after
				// it.
				gzipOutputStream.close();

				bytes = byteArrayOutputStream.toByteArray();
			}
			catch(Exception e)
			{
				return null;
			}
		}

		return bytes;
	}

	public static String zipDecompress(byte[] arrayData)
	{
		final StringBuilder strBuilderData = new StringBuilder();

		if(arrayData != null && arrayData.length != 0)
		{
			if(VerySimpleCrypt.isZipCompressed(arrayData))
			{
				try
				{
					final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrayData);
					final InputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
					final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, StandardCharsets.UTF_8));

					final char[] buffer = new char[1024];
					int count;

					// Reads in 1024-character chunks until the end of the stream. Any read or
					// format error discards the partial text and returns an empty string.
					while((count = bufferedReader.read(buffer)) != -1)
					{
						strBuilderData.append(buffer, 0, count);
					}
				}
				catch(Exception e)
				{
					return "";
				}
			}
			else
			{
				// Data without the gzip header is treated as plain UTF-8 text.
				strBuilderData.append(new String(arrayData, StandardCharsets.UTF_8));
			}

			return strBuilderData.toString();
		}

		return "";
	}
}
