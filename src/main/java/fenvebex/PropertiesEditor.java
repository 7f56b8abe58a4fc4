/*
 * Shows a small preferences window that edits four settings, load-on-start, write-backups,
 * use-default-dir and default-dir, held in a Properties object layered over the one passed in. The
 * constructor reads the current values into the check boxes and path field. Each check box handler
 * and the directory chooser write their change into that layer at once, so the editor keeps no
 * separate pending state. Save stores the layer to config.ini and closes the window, while Cancel
 * just closes it. Either way the passed-in Properties is left unchanged.
 */
package fenvebex;

public class PropertiesEditor extends javax.swing.JFrame {
    /**
     * Boolean settings are kept as these exact strings; any other stored value, or none, reads as
     * unchecked.
     */
    public static final String TRUE  = "true";
    public static final String FALSE = "false";
    
    /**
     * props falls back to defs for lookups, but setProperty writes only into props' own table, so
     * the caller's object is not changed by edits here.
     */
    private java.util.Properties props, defs;
    /**
     * Restricted to directories so a chosen entry is always a folder path for default-dir.
     */
    private javax.swing.JFileChooser jfc;

    public PropertiesEditor(java.util.Properties p) {
        super();
        defs = p;
        props = new java.util.Properties(p);
        jfc = new javax.swing.JFileChooser();
        jfc.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        // initComponents creates the controls, so it has to run before the lines that set their
        // state.
        initComponents();
        // getProperty consults the caller's values through the defaults chain; a missing key gives
        // null, and TRUE.equals(null) is false, so the box starts unchecked.
        loadOnStartCBox.setSelected(TRUE.equals(props.getProperty("load-on-start")));
        writeBackupsCBox.setSelected(TRUE.equals(props.getProperty("write-backups")));
        defaultDirCBox.setSelected(TRUE.equals(props.getProperty("use-default-dir")));
        defaultDirTextField.setText(props.getProperty("default-dir"));
    }
    
    /**
     * Properties.store writes only entries in props' own table, not its defaults, so config.ini
     * holds just the keys changed in this window; for example, ticking only Write Backups produces
     * a file with write-backups=true alone.
     */
    private void write() {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(
                        new java.io.File("config.ini"))) {
            // The file name is relative, so config.ini lands in the process working directory. A
            // failure to write is shown to the user.
            props.store(out,
                    "FenveBex Preferences");
        }
        catch (Exception e) { // if we can't store
            javax.swing.JOptionPane.showMessageDialog(this, "Could not write config.ini: " + e.getMessage(),
                    "Properties", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed">
        loadOnStartCBox = new javax.swing.JCheckBox();
        defaultDirCBox = new javax.swing.JCheckBox();
        defaultDirButton = new javax.swing.JButton();
        writeBackupsCBox = new javax.swing.JCheckBox();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        defaultDirTextField = new javax.swing.JTextField();

        // Closing from the title bar ends the whole process, unlike Save and Cancel, which only
        // dispose this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Properties");
        setResizable(false);
        loadOnStartCBox.setText("Load on Start");
        loadOnStartCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadOnStartCBoxActionPerformed(evt);
            }
        });

        defaultDirCBox.setText("Use Default Directory");
        defaultDirCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultDirCBoxActionPerformed(evt);
            }
        });

        defaultDirButton.setText("Select");
        defaultDirButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultDirButtonActionPerformed(evt);
            }
        });

        writeBackupsCBox.setText("Write Backups");
        writeBackupsCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                writeBackupsCBoxActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // The path field is display only; after it shows default-dir, its text changes only when a
        // directory is chosen with the Select button.
        defaultDirTextField.setEnabled(false);

        // The horizontal grouping puts the three directory controls on one row and right-aligns
        // Cancel and Save beneath them; the path field's preferred width is 190.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(loadOnStartCBox)
                    .add(writeBackupsCBox)
                    .add(layout.createSequentialGroup()
                        .add(defaultDirCBox)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(defaultDirTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(defaultDirButton))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(cancelButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(saveButton)))
                .addContainerGap())
        );
        // BASELINE groups line up the text within each row, and the gap with preferred size 23
        // separates the settings from the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(loadOnStartCBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(writeBackupsCBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(defaultDirCBox)
                    .add(defaultDirTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(defaultDirButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 23, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(saveButton)
                    .add(cancelButton))
                .addContainerGap())
        );
        // pack sizes the frame to the layout's preferred sizes; with setResizable(false) above,
        // the user cannot change that size.
        pack();
        // </editor-fold>
    }//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed">
    private void loadOnStartCBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadOnStartCBoxActionPerformed
        // The property follows the box's new state on every click, so it is set even if the user
        // clicks back to the starting value, and that key is then written on Save.
        if (loadOnStartCBox.isSelected()) {
            props.setProperty("load-on-start", TRUE);
        }
        else {
            props.setProperty("load-on-start", FALSE);
        }
    }// </editor-fold>//GEN-LAST:event_loadOnStartCBoxActionPerformed

    // <editor-fold defaultstate="collapsed">
    private void writeBackupsCBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_writeBackupsCBoxActionPerformed
        // Same pattern as load-on-start, recording write-backups.
        if (writeBackupsCBox.isSelected()) {
            props.setProperty("write-backups", TRUE);
        }
        else {
            props.setProperty("write-backups", FALSE);
        }
    }//GEN-LAST:event_writeBackupsCBoxActionPerformed
// </editor-fold>
    
        
    // <editor-fold defaultstate="collapsed">
    private void defaultDirCBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultDirCBoxActionPerformed
        // Records only use-default-dir; the path itself is set by the Select button, independently
        // of this box.
        if (defaultDirCBox.isSelected()) {
            props.setProperty("use-default-dir", TRUE);
        }
        else {
            props.setProperty("use-default-dir", FALSE);
        }
    }// </editor-fold>//GEN-LAST:event_defaultDirCBoxActionPerformed

    // <editor-fold defaultstate="collapsed">
    private void defaultDirButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultDirButtonActionPerformed
        // showOpenDialog blocks until the chooser closes; cancelling or an error leaves the field
        // and the property as they were.
        int ret = jfc.showOpenDialog(this);
        if (ret == javax.swing.JFileChooser.APPROVE_OPTION) {
            java.io.File f = jfc.getSelectedFile();
            // Stored as an absolute path, so the setting names the same folder whatever working
            // directory later reads it.
            String abspath = f.getAbsolutePath();
            defaultDirTextField.setText(abspath);
            props.setProperty("default-dir", abspath);
        }
    }//GEN-LAST:event_defaultDirButtonActionPerformed
// </editor-fold>

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // write runs first so props is stored before the frame goes away; if writing fails, the
        // error dialog appears and the frame still closes, and the edits are lost with props.
        write();
        dispose();
    }//GEN-LAST:event_saveButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Discards the edits: props belongs to this frame only and is never stored on this path.
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed
        

    // <editor-fold defaultstate="collapsed">
    // Variables declaration - do not modify
    private javax.swing.JButton cancelButton;
    /**
     * These controls are null until initComponents runs.
     */
    private javax.swing.JButton defaultDirButton;
    private javax.swing.JCheckBox defaultDirCBox;
    private javax.swing.JTextField defaultDirTextField;
    private javax.swing.JCheckBox loadOnStartCBox;
    private javax.swing.JButton saveButton;
    private javax.swing.JCheckBox writeBackupsCBox;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

    public static void main(String args[]) {
        // The frame is built on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Started alone, the editor has empty defaults, so every box starts unchecked and
                // there is no stored directory to show.
                new PropertiesEditor(new java.util.Properties()).setVisible(true);
            }
        });
    }

}
