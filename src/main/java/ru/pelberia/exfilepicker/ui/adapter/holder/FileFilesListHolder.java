/*
 * Fills a file row. The base bind sets the name, the checkbox and the handlers, and then this sets
 * the file icon and, in the list layout, the size and the modification time. The size uses the
 * platform's byte formatter and the time goes through Utils.toFull.
 */
package ru.pelberia.exfilepicker.ui.adapter.holder;

import android.text.format.Formatter;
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

/**
 * Row holder for a file entry: shows a file icon, the file's size and the last-modified time.
 */
public class FileFilesListHolder extends BaseFilesListHolder {
    @Nullable
    private final AppCompatTextView mFileSize;
    @Nullable
    private final AppCompatTextView mFileModifyTime;
    @NonNull
    private final AppCompatImageView mThumbnail;

    public FileFilesListHolder(@NonNull View itemView) {
        super(itemView);
        mFileSize = itemView.findViewById(R.id.file_size_or_count);
        mFileModifyTime = itemView.findViewById(R.id.file_modify_time);
        mThumbnail = itemView.findViewById(R.id.thumbnail);
    }

    @Override
    public void bind(@NonNull File file, boolean isMultiChoiceModeEnabled, boolean isSelected, @Nullable OnListItemClickListener listener) {
        super.bind(file, isMultiChoiceModeEnabled, isSelected, listener);
        // The icon is set on every bind because holders are reused.
        mThumbnail.setImageResource(R.drawable.efp__ic_file);
        // The size and time views are only in the list layout.
        if (mFileSize != null) {
            // length() counts bytes, for example 3 for the test's note.txt, and the platform
            // formats that for the device locale.
            mFileSize.setText(Formatter.formatFileSize(itemView.getContext(), file.length()));
        }
        if (mFileModifyTime != null) {
            // lastModified is in milliseconds since the epoch, which Date takes as is.
            mFileModifyTime.setText(Utils.toFull(new Date(file.lastModified())));
        }
    }
}
