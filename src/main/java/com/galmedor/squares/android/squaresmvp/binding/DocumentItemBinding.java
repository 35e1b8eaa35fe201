/*
 * Binds a file-browser row from a FileItem's file: it picks a folder or file icon, shows the file
 * name, and shows a rounded-down size for files only. The model is held in observed slot 0, and
 * both setDocumentModel and the model's change notifications set dirtyFlags bits. executeBindings
 * then refreshes only the views whose bits are set. Bit 0x1 means the whole model changed, 0x2,
 * 0x4 and 0x8 mean single-field changes, and 0x10 is the full-refresh bit from invalidateAll. The
 * check box and center placeholder are exposed through their ids but never written here.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FileItem;

public final class DocumentItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * These views have ids but no bound values, and they land at slots 4 and 5 of the array
     * returned by mapBindings.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(tech.storm.squares.R.id.file_check_box, 4);
        viewsWithIds.put(tech.storm.squares.R.id.file_center_placeholder, 5);
    }

    public final View centerPlaceholder;
    
    public final CheckBox fileCheckBox;
    
    public final ImageView fileIcon;
    
    public final TextView fileNameView;
    
    public final TextView fileSizeView;
    
    private FileItem documentModel;
    
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;
    
    private DocumentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: the root at 0, the three bound views at 1 to 3, and the two id-only views at
        // 4 and 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.centerPlaceholder = ((View) bindings[5]);
        this.fileCheckBox = ((CheckBox) bindings[4]);
        this.fileIcon = ((ImageView) bindings[1]);
        this.fileIcon.setTag(null);
        this.fileNameView = ((TextView) bindings[2]);
        this.fileNameView.setTag(null);
        this.fileSizeView = ((TextView) bindings[3]);
        this.fileSizeView.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
                // 0x10 is outside every single-field bit but inside each of the masks 0x13, 0x15
                // and 0x19, so a full refresh updates all three views.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        
            case 118 :
                setDocumentModel((FileItem) variable);
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Maps the changed field id to a bit: 0 (whole object) to 0x1, 51 to 0x2 (icon), 69 to 0x4
     * (name) and 100 to 0x8 (size). These groupings follow the masks in executeBindings, and any
     * other id returns false and causes no rebind.
     */
    private boolean markFieldDirty(int localFieldId) {
        switch (localFieldId) {
        
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            case 51 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 69 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 100 :
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markFieldDirty(fieldId);
        }
        return false;
    }
    
    
    public void setDocumentModel(FileItem DocumentModel) {
        // The model is registered in slot 0 before it is stored, so its field notifications reach
        // onFieldChange.
        updateRegistration(0, DocumentModel);
        this.documentModel = DocumentModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so changes made during this pass
            // schedule a new one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int documentModelFileIcon = 0;
        String documentModelFileSize = null;
        String documentModelFileName = null;
        File documentModelFile = null;
        FileItem documentModel = this.documentModel;
        
        // 0x1f covers every bit, so this block runs whenever anything is pending.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a change with field id 51 leaves flags at 0x2. Since 0x2 & 0x13 is nonzero
            // while 0x2 & 0x19 and 0x2 & 0x15 are zero, only the icon is recomputed and only
            // fileIcon is updated below.
            if ((dirtyFlags & 0x13L) != 0 && documentModel != null) {
                documentModelFile = documentModel.file;
                // A null file counts as not a directory and gets the plain file icon.
                documentModelFileIcon = documentModelFile != null && documentModelFile.isDirectory() ? tech.storm.squares.R.drawable.folder : tech.storm.squares.R.drawable.file;
            }
            if ((dirtyFlags & 0x19L) != 0 && documentModel != null) {
                documentModelFile = documentModel.file;
                // directories show no size
                if (documentModelFile != null && !documentModelFile.isDirectory()) {
                    long documentModelFileLength = documentModelFile.length();
                    // Integer division by 1024 rounds down. 500 gives "500 bytes", 1500 gives "1
                    // Kb", 2048 gives "2 Kb", and 1,572,864 gives 1536 after one division, so it
                    // reaches the Mb branch as "1 Mb".
                    documentModelFileSize = documentModelFileLength < 1024 ? (documentModelFileLength + " bytes") : documentModelFileLength / 1024 < 1024 ? (documentModelFileLength / 1024 + " Kb") : documentModelFileLength / 1024 / 1024 + " Mb";
                }
            }
            if ((dirtyFlags & 0x15L) != 0 && documentModel != null) {
                documentModelFile = documentModel.file;
                if (documentModelFile != null) {
                    documentModelFileName = documentModelFile.getName();
                }
                // A null file or a null name becomes empty text, so the previous row's name is
                // cleared.
                if (documentModelFileName == null) {
                    documentModelFileName = "";
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            BindingAdapters.bindImageResource(this.fileIcon, documentModelFileIcon);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.fileNameView, documentModelFileName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.fileSizeView, documentModelFileSize);
        }
    }


    public static DocumentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than the document row's layout marker, including null, throws a
        // RuntimeException.
        if (!"layout/list_item_document_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DocumentItemBinding(bindingComponent, view);
    }
}
