/*
 * Runs copy, move and copyObject of IOUtil on files in a JUnit temporary folder, which is created
 * fresh for each test and deleted after it.
 */
package calvotia.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void copyKeepsSourceAndMoveRemovesIt() throws Exception {
		File source = folder.newFile("source.txt");
		// Written as UTF-8 and read back as UTF-8, so the string compares equal byte for byte.
		Files.write(source.toPath(), "some content".getBytes("UTF-8"));
		File copy = new File(folder.getRoot(), "copy.txt");
		File moved = new File(folder.getRoot(), "moved.txt");
		
		IOUtil.copy(source, copy);
		assertEquals("some content", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		
		// The copy before this left the source in place, so this step shows that move, unlike
		// copy, deletes it.
		IOUtil.move(source, moved);
		assertFalse(source.exists());
		assertEquals("some content", new String(Files.readAllBytes(moved.toPath()), "UTF-8"));
	}
	
	/**
	 * The test passes only if move throws IOException or a subclass of it; any other exception or
	 * a normal return fails it.
	 */
	@Test(expected = IOException.class)
	public void moveFailsWhenSourceCannotBeDeleted() throws Exception {
		// nobody, root included, can delete a file under /proc
		IOUtil.move(new File("/proc/version"), new File(folder.getRoot(), "moved.txt"));
	}
	
	@Test
	public void copyObjectGivesEqualButDistinctObject() {
		List<String> original = new ArrayList<>(Arrays.asList("a", "b"));
		// ArrayList is Serializable; the result must equal the original under List.equals yet be a
		// different instance.
		List<String> copy = IOUtil.copyObject(original);
		assertEquals(original, copy);
		assertNotSame(original, copy);
	}
}
