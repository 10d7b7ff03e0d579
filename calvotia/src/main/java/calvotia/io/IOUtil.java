/*
 * Static helpers that copy bytes or characters between streams, copy and move files, and deep-copy
 * serializable objects by writing them to a byte array and reading them back. The file methods
 * build on stream, and copyObject chains serialize into deserialize.
 */
package calvotia.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class IOUtil {
	
	private static final int BUFFER_SIZE = 8192;

	private IOUtil() {
	}
	
	public static void copy(File inFile, File outFile) throws IOException {
		// Both files are closed by try-with-resources before the existence check, and an existing
		// outFile is overwritten.
		try (FileInputStream in = new FileInputStream(inFile); FileOutputStream out = new FileOutputStream(outFile)) {
			IOUtil.stream(in, out);
		}
		if(!outFile.exists()) {
			throw new IOException("Copy unsuccesful for file " + inFile + " and " + outFile);
		}
	}
	
	public static void move(File inFile, File outFile) throws IOException {
		// If the delete fails the copy stays in place, so both files exist when the exception is
		// thrown.
		copy(inFile, outFile);
		if(!inFile.delete()) {
			throw new IOException("Move unsuccesful, unable to delete " + inFile + " after copying it to " + outFile);
		}
	}
	
	/**
	 * Flushes but closes neither stream; the caller keeps ownership of both.
	 */
	public static void stream(InputStream in, OutputStream out) throws IOException {
		int len;
		final byte[] buffer = new byte[BUFFER_SIZE];
		while((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.flush();
	}
	
	public static void stream(Reader reader, Writer writer) throws IOException {
		int len;
		final char[] buffer = new char[BUFFER_SIZE];
		while((len = reader.read(buffer)) != -1) {
			writer.write(buffer, 0, len);
		}
		writer.flush();
	}
	
	/**
	 * Works only for Serializable object graphs; any failure comes out as a RuntimeException
	 * wrapping the IOException or ClassNotFoundException.
	 */
	public static <T> T copyObject(T src) {
		return deserialize(serialize(src));
	}
	
	public static byte[] serialize(Object src) {
		try {
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytesOut)) {
				out.writeObject(src);
				return bytesOut.toByteArray();
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static <T> T deserialize(byte[] src) {
		try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(src))) {
			// The cast is unchecked, so a wrong type shows up as a ClassCastException where the
			// caller assigns the result.
			return (T)in.readObject();
		} catch (IOException | ClassNotFoundException ex) {
			throw new RuntimeException(ex);
		}
	}
}
