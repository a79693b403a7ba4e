package ru.pelberia.exfilepicker.ui.callback;

/**
 * Receives taps on the rows of the files list. The position is -1 for the ".." row.
 */
public interface OnListItemClickListener {

    void onListItemClick(int position);

    void onListItemLongClick(int position);
}
