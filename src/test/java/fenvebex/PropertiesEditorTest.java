package fenvebex;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import org.junit.Test;

public class PropertiesEditorTest {

    @Test
    public void mainOpensPropertiesWindow() throws Exception {
        PropertiesEditor.main(new String[0]);
        EventQueue.invokeAndWait(() -> { });
        Frame shown = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Properties".equals(f.getTitle())) {
                shown = f;
            }
        }
        assertNotNull(shown);
        EventQueue.invokeAndWait(shown::dispose);
    }
}
