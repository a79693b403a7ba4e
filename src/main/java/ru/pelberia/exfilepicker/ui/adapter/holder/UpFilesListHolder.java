/*
 * Binds the ".." row that leads back to the parent folder. Unlike the file rows, it is bound from
 * a listener alone and not from a File. Its bind sets a fixed name, the up icon and an "upper
 * folder" label in the size slot, and hides the checkbox and the time view.
 */
package ru.pelberia.exfilepicker.ui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.ui.callback.OnListItemClickListener;

public class UpFilesListHolder extends BaseFilesListHolder {
    @NonNull
    private final AppCompatCheckBox mCheckBox;
    @NonNull
    private final AppCompatTextView mFileName;
    @Nullable
    private final AppCompatTextView mFileSize;
    @Nullable
    private final AppCompatTextView mFileModifyTime;
    @NonNull
    private final AppCompatImageView mThumbnail;

    public UpFilesListHolder(@NonNull View itemView) {
        super(itemView);
        mFileName = itemView.findViewById(R.id.file_name);
        mCheckBox = itemView.findViewById(R.id.checkbox);
        mFileSize = itemView.findViewById(R.id.file_size_or_count);
        mFileModifyTime = itemView.findViewById(R.id.file_modify_time);
        mThumbnail = itemView.findViewById(R.id.thumbnail);
    }

    /**
     * This row has no file behind it, so it reports the fixed value -1 instead of a list position.
     */
    @Override
    int getItemPosition() {
        return -1;
    }

    /**
     * This does not call the base bind. Only the click listener passes through
     * setOnListItemClickListener, and every view state this row needs is set below on each bind.
     */
    public void bind(@Nullable OnListItemClickListener listener) {
        setOnListItemClickListener(listener);
        mFileName.setText("..");
        mCheckBox.setVisibility(View.GONE);
        if (mFileSize != null) {
            // The slot that holds a size or entry count on other rows holds the parent-folder
            // label here.
            mFileSize.setText(itemView.getContext().getString(R.string.upper_folder));
        }
        if (mFileModifyTime != null) {
            mFileModifyTime.setVisibility(View.GONE);
        }
        mThumbnail.setImageResource(R.drawable.efp__ic_up);
    }
}
