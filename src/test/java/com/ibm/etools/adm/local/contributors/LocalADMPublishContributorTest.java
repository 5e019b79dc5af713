/*
 * Tests the local publish contributor against a live workspace that is started once per class in a
 * temporary folder, with the project "proj" opened before any test runs. Each test calls publish,
 * which wraps the contents in a resource and targets "proj" with a UTF-8 workspace code page. It
 * then reads the result straight from disk through file, bytes and read. All tests share one
 * contributor and one deployment system, and @Before resets that system's duplicate action to
 * asking. File names differ per test because the workspace persists between them.
 */
package com.ibm.etools.adm.local.contributors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.etools.adm.ADMStatus;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.nio.file.Files;
import java.util.Random;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.launch.Framework;

public class LocalADMPublishContributorTest
{
	private static final LocalADMPublishContributor CONTRIBUTOR = new LocalADMPublishContributor();
	/**
	 * A null name falls back to the category's first system, and the same instance comes back each
	 * time. Setting its duplicate action therefore changes every later publish.
	 */
	private static final LocalADMDeploymentSystem SYSTEM = (LocalADMDeploymentSystem) CONTRIBUTOR.getDefaultSystem(null, LocalADMUtil.LOCAL_CATEGORY);
	private static Framework framework;

	@BeforeClass
	public static void start() throws Exception
	{
		framework = LocalADMPublishExample.start(Files.createTempDirectory("workspace").toFile(), "proj");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		framework.stop();
		framework.waitForStop(0);
	}

	@Before
	public void ask()
	{
		// 0 means ask; the reset is needed because tests set REPLACE or 7 on the shared static
		// system.
		SYSTEM.setDuplicateResourceAction(0);
	}

	/**
	 * Actions: 0 and 3 inquire, 2 adds, 4 adds or replaces. The lambda is the origination, and its
	 * getResource returns the resource.
	 */
	private static ADMStatus publish(Object contents, String codePage, int contentType, String name, int action)
	{
		LocalADMFileResource resource = new LocalADMFileResource(contents, codePage, contentType);
		return CONTRIBUTOR.publish(() -> resource, new LocalADMDestination(SYSTEM, new LocalADMLocation("proj", name, "UTF-8"), action)).getStatus();
	}

	private static IFile file(String name)
	{
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("proj/" + name));
	}

	private static byte[] bytes(String name) throws Exception
	{
		// Reads the bytes at the file's filesystem location, so the check sees what was actually
		// written to disk.
		return Files.readAllBytes(file(name).getLocation().toFile().toPath());
	}

	private static String read(String name) throws Exception
	{
		return new String(bytes(name), "UTF-8");
	}

	@Test
	public void inquiresAndAddsNewFiles() throws Exception
	{
		// Inquiring about a file that does not exist is expected to give return code 8 with
		// FILE_NOT_FOUND; after the add, action 3 gives 0.
		ADMStatus status = publish("one", null, 0, "new.txt", 0);
		assertEquals(8, status.getReturnCode());
		assertEquals(LocalADMStatus.FILE_NOT_FOUND, status.getReasonCode());
		assertEquals(0, publish("one", null, 0, "new.txt", 2).getReturnCode());
		assertEquals("one", read("new.txt"));
		assertEquals(0, publish("one", null, 0, "new.txt", 3).getReturnCode());
		assertEquals(0, publish("two", null, 0, "new4.txt", 4).getReturnCode());
		assertEquals("two", read("new4.txt"));
	}

	@Test
	public void duplicateActionReplacesOrLeavesTheFile() throws Exception
	{
		publish("old", null, 0, "dup.txt", 2);
		SYSTEM.setDuplicateResourceAction(LocalADMDeploymentSystem.REPLACE);
		assertEquals(0, publish("new", null, 0, "dup.txt", 2).getReturnCode());
		assertEquals("new", read("dup.txt"));
		// 7 is neither 0 (ask) nor REPLACE, so the existing file is left as it is, yet the return
		// code is still 0.
		SYSTEM.setDuplicateResourceAction(7);
		assertEquals(0, publish("other", null, 0, "dup.txt", 4).getReturnCode());
		assertEquals("new", read("dup.txt"));
	}

	/**
	 * Searches the control tree depth first for a button with exactly this label and fires
	 * Selection on it. It stops at the first match.
	 */
	private static boolean press(Control control, String label)
	{
		if (control instanceof Button && label.equals(((Button) control).getText()))
		{
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (press(child, label))
					return true;
		return false;
	}

	@Test
	public void dialogReplacesSkipsOrCancels() throws Exception
	{
		// Each row holds the button to press, the expected status state and the expected file
		// contents.
		String[][] answers = {{"Replace", "0", "new"}, {"Skip", "1", "old"}, {"Cancel", "4", "old"}};
		for (String[] answer : answers)
		{
			// REPLACE lets this setup publish reset ask.txt to "old" without a dialog, even after
			// an earlier round wrote "new".
			SYSTEM.setDuplicateResourceAction(LocalADMDeploymentSystem.REPLACE);
			publish("old", null, 0, "ask.txt", 4);
			SYSTEM.setDuplicateResourceAction(0);
			Display display = Display.getDefault();
			// The timer runs only while the display reads events, so it acts during the dialog
			// opened by the publish below. It presses the answer's button in every open shell.
			display.timerExec(500, () -> {
				for (Shell shell : display.getShells())
					press(shell, answer[0]);
			});
			ADMStatus status = publish("new", null, 0, "ask.txt", 2);
			// The label is the assertion message, naming the answer that failed.
			assertEquals(answer[0], Short.parseShort(answer[1]), status.getState());
			assertEquals(answer[0], answer[2], read("ask.txt"));
		}
	}

	@Test
	public void eachKindOfContentsReachesTheFile() throws Exception
	{
		// 3 * 4096 + 5 = 12293 bytes, so a copy done in 4096-byte chunks ends on a 5-byte partial
		// chunk. Seed 1 gives the same data on every run.
		byte[] data = new byte[3 * 4096 + 5];
		new Random(1).nextBytes(data);
		java.io.File local = Files.write(Files.createTempFile("local", ".bin"), data).toFile();
		// Content type 1 is not text, so the bytes are expected to arrive unconverted.
		publish(local, null, 1, "file.bin", 2);
		assertArrayEquals(data, bytes("file.bin"));
		publish(file("file.bin"), null, 1, "ifile.bin", 2);
		publish(file("file.bin").getFullPath(), null, 1, "ipath.bin", 2);
		// available() returning 0 checks that reading relies on read() reaching end of stream, not
		// on available().
		publish(new FilterInputStream(new ByteArrayInputStream(data))
		{
			public int available()
			{
				return 0;
			}
		}, null, 1, "stream.bin", 2);
		for (String name : new String[] {"ifile.bin", "ipath.bin", "stream.bin"})
			assertArrayEquals(name, data, bytes(name));
		publish("", null, 0, "empty.txt", 2);
		assertEquals("", read("empty.txt"));
		// An Integer is not a supported kind of contents.
		assertEquals(LocalADMStatus.ORIGINATION_CONTENTS_NOT_SUPPORTED, publish(42, null, 0, "int.txt", 2).getReasonCode());
		// An unknown code page name surfaces as EXCEPTION_THROWN.
		assertEquals(LocalADMStatus.EXCEPTION_THROWN, publish("x", "no-such-code-page", 0, "bad.txt", 2).getReasonCode());
	}

	@Test
	public void textIsConvertedBetweenCodePages() throws Exception
	{
		// Text (type 0) is decoded from Cp037 and written in the location's UTF-8, so it reads
		// back as "ABC".
		publish("ABC", "Cp037", 0, "text.txt", 2);
		assertEquals("ABC", read("text.txt"));
		publish("ABC", "Cp037", 1, "binary.txt", 2);
		assertArrayEquals("ABC".getBytes("Cp037"), bytes("binary.txt"));
		// 3001 characters: 9001 bytes in UTF-8, 6001 in EUC-JP, both longer than a 4096-byte
		// buffer.
		String wide = "a" + "\u65e5".repeat(3000);
		publish(wide, "EUC-JP", 0, "wide.txt", 2);
		assertEquals(wide, read("wide.txt"));
	}

	@Test
	public void systemsAreListedFoundAndDefaulted()
	{
		assertEquals(1, CONTRIBUTOR.getAvailableDeploymentSystems(LocalADMUtil.LOCAL_CATEGORY).size());
		assertEquals(0, CONTRIBUTOR.getAvailableDeploymentSystems("remote").size());
		assertSame(SYSTEM, CONTRIBUTOR.findSystem(SYSTEM.getPathName(), LocalADMUtil.LOCAL_CATEGORY));
		assertNull(CONTRIBUTOR.findSystem("unknown", LocalADMUtil.LOCAL_CATEGORY));
		assertNull(CONTRIBUTOR.findSystem(SYSTEM.getPathName(), "remote"));
		assertSame(SYSTEM, CONTRIBUTOR.getDefaultSystem("unknown", LocalADMUtil.LOCAL_CATEGORY));
		// "remote" has no systems, so even a known name gives null.
		assertNull(CONTRIBUTOR.getDefaultSystem(SYSTEM.getPathName(), "remote"));
	}
}
