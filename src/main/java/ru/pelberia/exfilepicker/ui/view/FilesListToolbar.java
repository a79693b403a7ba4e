package ru.pelberia.exfilepicker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.pelberia.exfilepicker.R;

/**
 * The picker's toolbar: shows the current folder and the picker's actions.
 */
public class FilesListToolbar extends Toolbar {

    public FilesListToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateMenu(R.menu.efp__menu);
    }

    /**
     * The confirm action shows only while several entries can be picked.
     */
    public void setMultiChoiceModeEnabled(boolean enabled) {
        getMenu().findItem(R.id.ok).setVisible(enabled);
    }
}
