/*
 * Modal dialog that shows a translated uploading-firmware message above a dashed divider line. The
 * constructor passes a null owner to super, so parentDialog is not used, and it adds no
 * components. buildContent must run to fill and pack the content pane before the dialog is shown,
 * as main does before showing it and calling DialogPlacer.place.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JLabel;

import sirius.DialogPlacer;
import sirius.Settings;

public class UploadFirmwareDialog 
    extends JDialog
{

    public UploadFirmwareDialog(Dialog parentDialog)
    {
        super((Dialog) null, true);
    }//constructor



    
    public static void main(String[] args)
    {
        UploadFirmwareDialog inst= new UploadFirmwareDialog(null);
        inst.buildContent();
        inst.pack();
        inst.setVisible(true);
        DialogPlacer.place(inst,null);
    }
    

    private JLabel statusLabel;
   
    private JLabel dividerLabel;
   
   
    
    public final void buildContent()
    {
        statusLabel= new JLabel();
        dividerLabel= new JLabel();
      
        
        statusLabel.setText(Settings.getTranslator().translate("uploadingFirmware"));
        dividerLabel.setText("--------------------------");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(statusLabel, BorderLayout.CENTER);
        getContentPane().setName("Uploading firmware");
        getContentPane().add(dividerLabel, BorderLayout.SOUTH);
       
        pack();
    }
}
