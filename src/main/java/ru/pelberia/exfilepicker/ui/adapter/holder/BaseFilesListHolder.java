/*
 * A shared row holder. It finds the name and checkbox views, which the list and grid layouts both
 * carry, and on each bind it sets the name, the checkbox state and the click handlers. Subclasses
 * extend bind to fill their own views after calling it.
 */
package ru.pelberia.exfilepicker.ui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.ui.callback.OnListItemClickListener;

/**
 * Row holder for an entry of the files list, in the list or the grid layout: shows the name and,
 * in multi-choice mode, a checkbox.
 */
public class BaseFilesListHolder extends RecyclerView.ViewHolder {
    @NonNull
    private final AppCompatTextView mFileName;
    @NonNull
    private final AppCompatCheckBox mCheckBox;

    public BaseFilesListHolder(@NonNull View itemView) {
        super(itemView);
        mFileName = itemView.findViewById(R.id.file_name);
        mCheckBox = itemView.findViewById(R.id.checkbox);
    }

    /**
     * The adapter position that the listener receives.
     */
    int getItemPosition() {
        // Read when the row is tapped, not when it is bound, so a reused or moved row reports its
        // current position.
        return getBindingAdapterPosition();
    }

    public void setOnListItemClickListener(@Nullable OnListItemClickListener listener) {
        // A null listener removes both handlers, so a recycled row keeps none from its last bind.
        if (listener == null) {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            return;
        }
        itemView.setOnClickListener(v -> listener.onListItemClick(getItemPosition()));
        itemView.setOnLongClickListener(v -> {
            listener.onListItemLongClick(getItemPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    public void bind(@NonNull File file, boolean isMultiChoiceModeEnabled, boolean isSelected, @Nullable OnListItemClickListener listener) {
        setOnListItemClickListener(listener);
        mFileName.setText(file.getName());
        // Both the visibility and the checked state are set on every bind, because a reused holder
        // keeps those of its previous row.
        mCheckBox.setVisibility(isMultiChoiceModeEnabled ? View.VISIBLE : View.GONE);
        mCheckBox.setChecked(isSelected);
    }
}
