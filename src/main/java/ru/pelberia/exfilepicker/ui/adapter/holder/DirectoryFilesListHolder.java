/*
 * Binds a list row that stands for a directory. The base holder's bind sets up the shared row
 * state first, then this holder shows a folder icon, the number of entries directly inside the
 * directory and its last-modified time. The layout may lack the size and time views, so each is
 * filled only when present.
 */
package ru.pelberia.exfilepicker.ui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.util.Date;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.ui.callback.OnListItemClickListener;
import ru.pelberia.exfilepicker.utils.Utils;

public class DirectoryFilesListHolder extends BaseFilesListHolder {
    @Nullable
    private final AppCompatTextView mFileSize;
    @Nullable
    private final AppCompatTextView mFileModifyTime;
    @NonNull
    private final AppCompatImageView mThumbnail;

    public DirectoryFilesListHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout has no view with that id, which is
        // why these two fields are nullable and bind checks them before use.
        mFileSize = itemView.findViewById(R.id.file_size_or_count);
        mFileModifyTime = itemView.findViewById(R.id.file_modify_time);
        mThumbnail = itemView.findViewById(R.id.thumbnail);
    }

    @Override
    public void bind(@NonNull File file, boolean isMultiChoiceModeEnabled, boolean isSelected, @Nullable OnListItemClickListener listener) {
        super.bind(file, isMultiChoiceModeEnabled, isSelected, listener);
        mThumbnail.setImageResource(R.drawable.efp__ic_folder);
        if (mFileSize != null) {
            File[] listFiles = file.listFiles();
            // listFiles() returns null if the directory can't be listed; the count text is then
            // cleared.
            if (listFiles != null) {
                // The text is the raw entry count followed directly by the unit string, so a
                // directory holding 3 entries shows "3" plus the unit text. listFiles applies no
                // filter, so hidden entries are counted too.
                mFileSize.setText(listFiles.length + itemView.getContext().getString(R.string.item_count_unit));
            } else {
                mFileSize.setText(null);
            }
        }
        if (mFileModifyTime != null) {
            // File.lastModified returns 0 when the time cannot be read, so such a row shows the
            // epoch date.
            mFileModifyTime.setText(Utils.toFull(new Date(file.lastModified())));
        }
    }
}
