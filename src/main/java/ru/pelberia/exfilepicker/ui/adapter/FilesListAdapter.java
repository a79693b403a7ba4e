/*
 * Holds the entries of one folder together with the selection and the grid and multi-choice flags,
 * and turns them into rows for the RecyclerView. The activity calls setFiles on each folder change
 * and the mode setters on user actions. Each of these notifies the view so that rows rebind.
 * Adapter positions are shifted by one when the '..' row is present, and getItem undoes that shift
 * for every caller.
 */
package ru.pelberia.exfilepicker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelberia.exfilepicker.databinding.LayoutFilesGridItemBinding;
import ru.pelberia.exfilepicker.databinding.LayoutFilesListItemBinding;
import ru.pelberia.exfilepicker.ui.adapter.holder.BaseFilesListHolder;
import ru.pelberia.exfilepicker.ui.adapter.holder.DirectoryFilesListHolder;
import ru.pelberia.exfilepicker.ui.adapter.holder.FileFilesListHolder;
import ru.pelberia.exfilepicker.ui.adapter.holder.UpFilesListHolder;
import ru.pelberia.exfilepicker.ui.callback.OnListItemClickListener;

/**
 * Rows of one folder: the ".." row first when the folder has a parent, then its entries. View
 * types 0 to 2 are the list rows (up, directory, file), 3 to 5 the same rows in the grid.
 */
public class FilesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_UP = 0;
    private static final int TYPE_DIRECTORY = 1;
    private static final int TYPE_FILE = 2;
    private static final int GRID_OFFSET = 3;

    private final List<File> mFiles = new ArrayList<>();
    /**
     * Selected entries in the order they were picked. File equality is by path, so the same entry
     * listed again still matches.
     */
    private final Set<File> mSelected = new LinkedHashSet<>();
    @Nullable
    private final OnListItemClickListener mListener;
    /**
     * Whether position 0 is the '..' row; it sets the offset in getItem and the extra count.
     */
    private boolean mCanGoUp;
    private boolean mMultiChoiceModeEnabled;
    private boolean mGridModeEnabled;

    public FilesListAdapter(@Nullable OnListItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The selection and both modes are left as they are.
     */
    public void setFiles(@NonNull List<File> files, boolean canGoUp) {
        mFiles.clear();
        mFiles.addAll(files);
        mCanGoUp = canGoUp;
        notifyDataSetChanged();
    }

    /**
     * The entry at an adapter position, which counts the ".." row.
     */
    @NonNull
    public File getItem(int position) {
        // With the '..' row, position 3 maps to entry index 2; position 0 must not reach here
        // then, since it would map to index -1.
        return mFiles.get(mCanGoUp ? position - 1 : position);
    }

    public boolean isMultiChoiceModeEnabled() {
        return mMultiChoiceModeEnabled;
    }

    /**
     * Leaving multi-choice mode clears the selection.
     */
    public void setMultiChoiceModeEnabled(boolean enabled) {
        mMultiChoiceModeEnabled = enabled;
        if (!enabled) {
            mSelected.clear();
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        File file = getItem(position);
        // remove returns false when the entry wasn't selected, so one call both unselects and
        // selects.
        if (!mSelected.remove(file)) {
            mSelected.add(file);
        }
        // Only this row rebinds, which updates its checkbox.
        notifyItemChanged(position);
    }

    @NonNull
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : mSelected) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    public boolean isGridModeEnabled() {
        return mGridModeEnabled;
    }

    public void setGridModeEnabled(boolean enabled) {
        mGridModeEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFiles.size() + (mCanGoUp ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int type = mCanGoUp && position == 0 ? TYPE_UP : getItem(position).isDirectory() ? TYPE_DIRECTORY : TYPE_FILE;
        // Grid types are the list types plus 3, so one number carries both the row kind and the
        // layout: a folder in the grid is 1 + 3 = 4.
        return mGridModeEnabled ? type + GRID_OFFSET : type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = viewType >= GRID_OFFSET
                ? LayoutFilesGridItemBinding.inflate(inflater, parent, false).getRoot()
                : LayoutFilesListItemBinding.inflate(inflater, parent, false).getRoot();
        // The remainder recovers the row kind: 4 % 3 = 1 gives a directory holder inflated from
        // the grid layout.
        switch (viewType % GRID_OFFSET) {
            case TYPE_UP:
                return new UpFilesListHolder(view);
            case TYPE_DIRECTORY:
                return new DirectoryFilesListHolder(view);
            default:
                return new FileFilesListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The '..' row has no File, so it is handled before getItem, which would otherwise look up
        // index -1.
        if (holder instanceof UpFilesListHolder) {
            ((UpFilesListHolder) holder).bind(mListener);
            return;
        }
        File file = getItem(position);
        ((BaseFilesListHolder) holder).bind(file, mMultiChoiceModeEnabled, mSelected.contains(file), mListener);
    }
}
