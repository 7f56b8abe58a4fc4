/*
 * Tests drive a Swing properties editor on the event dispatch thread, reaching its private
 * components by reflection and clicking them, then check the config.ini file it writes. Each test
 * begins with that file deleted and an editor opened on a defaults table holding one key, so saved
 * output can show whether defaults leak in.
 */
package fenvebex;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

public class PropertiesEditorTest {
    private final File config = new File("config.ini");
    private PropertiesEditor editor;

    @Before
    public void openEditor() throws Exception {
        // Deleting first lets cancelWritesNothing treat any existing file as written by the
        // editor; deleting a missing file just returns false.
        config.delete();
        Properties defaults = new Properties();
        defaults.setProperty("only-in-defaults", "x");
        EventQueue.invokeAndWait(() -> {
            editor = new PropertiesEditor(defaults);
            editor.setVisible(true);
        });
    }

    private Object field(String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the editor's field is renamed, failing
        // the test.
        java.lang.reflect.Field f = PropertiesEditor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(editor);
    }

    private void click(String button) throws Exception {
        AbstractButton b = (AbstractButton) field(button);
        // invokeAndWait returns only after doClick and the button's listeners have run on the
        // event thread.
        EventQueue.invokeAndWait(b::doClick);
    }

    private Properties saved() throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader(config)) {
            p.load(r);
        }
        return p;
    }

    /** Clicks Select and ends its dialog with the given action on the chooser. */
    private void select(Runnable end) throws Exception {
        JFileChooser chooser = (JFileChooser) field("jfc");
        AbstractButton b = (AbstractButton) field("defaultDirButton");
        // The click is posted with invokeLater, not invokeAndWait, since the modal chooser keeps
        // doClick from returning until the dialog closes; the FutureTask lets the test wait for it
        // later.
        FutureTask<Void> clicked = new FutureTask<>(b::doClick, null);
        EventQueue.invokeLater(clicked);
        long until = System.currentTimeMillis() + 10000;
        // Polls every 20 ms until the chooser sits in a showing window, failing after 10 seconds.
        while (SwingUtilities.getWindowAncestor(chooser) == null
                || !SwingUtilities.getWindowAncestor(chooser).isShowing()) {
            assertTrue(System.currentTimeMillis() < until);
            Thread.sleep(20);
        }
        // The ending action runs in the modal dialog's nested event loop, closing the chooser so
        // the pending click can finish.
        EventQueue.invokeLater(end);
        clicked.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void mainOpensPropertiesWindow() throws Exception {
        EventQueue.invokeAndWait(editor::dispose);
        PropertiesEditor.main(new String[0]);
        // Waiting on an empty task lets events already queued, such as any work main posted, run
        // before frames are checked.
        EventQueue.invokeAndWait(() -> { });
        Frame shown = null;
        // getFrames also returns frames from earlier tests, so only a showing frame with the
        // expected title counts.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Properties".equals(f.getTitle())) {
                shown = f;
            }
        }
        assertNotNull(shown);
        EventQueue.invokeAndWait(shown::dispose);
    }

    @Test
    public void opensShowingGivenSettings() throws Exception {
        Properties given = new Properties();
        given.setProperty("load-on-start", "true");
        given.setProperty("write-backups", "true");
        given.setProperty("use-default-dir", "true");
        given.setProperty("default-dir", "/some/dir");
        EventQueue.invokeAndWait(() -> {
            editor.dispose();
            editor = new PropertiesEditor(given);
        });
        assertTrue(((AbstractButton) field("loadOnStartCBox")).isSelected());
        assertTrue(((AbstractButton) field("writeBackupsCBox")).isSelected());
        assertTrue(((AbstractButton) field("defaultDirCBox")).isSelected());
        assertEquals("/some/dir", ((JTextField) field("defaultDirTextField")).getText());
    }

    @Test
    public void switchesAreSaved() throws Exception {
        click("loadOnStartCBox");
        click("writeBackupsCBox");
        click("defaultDirCBox");
        // Clicking twice turns the box on and back off, so use-default-dir is expected as "false".
        click("defaultDirCBox");
        click("saveButton");
        Properties p = saved();
        assertEquals("true", p.getProperty("load-on-start"));
        assertEquals("true", p.getProperty("write-backups"));
        assertEquals("false", p.getProperty("use-default-dir"));
        // The defaults key must not appear, so saving writes only the editor's own settings.
        assertNull(p.getProperty("only-in-defaults"));
        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("#FenveBex Preferences"));
        assertFalse(editor.isDisplayable());
    }

    @Test
    public void selectSetsDefaultDirectory() throws Exception {
        JFileChooser chooser = (JFileChooser) field("jfc");
        JTextField text = (JTextField) field("defaultDirTextField");
        // Cancelling the chooser must leave the directory text empty.
        select(chooser::cancelSelection);
        assertEquals("", text.getText());
        File dir = Files.createTempDirectory("dir").toFile();
        dir.deleteOnExit();
        select(() -> {
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        assertEquals(dir.getAbsolutePath(), text.getText());
        click("saveButton");
        assertEquals(dir.getAbsolutePath(), saved().getProperty("default-dir"));
    }

    @Test
    public void cancelWritesNothing() throws Exception {
        click("loadOnStartCBox");
        click("cancelButton");
        // Cancelling closes the window without creating the file.
        assertFalse(config.exists());
        assertFalse(editor.isDisplayable());
    }
}
