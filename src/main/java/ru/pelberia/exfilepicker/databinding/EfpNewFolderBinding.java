/*
 * Wraps an inflated efp__new_folder layout, whose only required child is the AppCompatEditText
 * with id name. Both inflate overloads route to bind, which looks that field up by id. bind either
 * builds the binding or throws NullPointerException carrying the id's resource name.
 */
package ru.pelberia.exfilepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelberia.exfilepicker.R;

/**
 * Holds the views of layout/efp__new_folder.xml. Made by:
 *
 * @see EfpNewFolderBinding#bind(View) bind(view)
 * @see #inflate(LayoutInflater) inflate(layoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean) inflate(layoutInflater, container,  attachToContainer)
 * @see #getRoot() getRoot()
 **/
public final class EfpNewFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText name;

  private EfpNewFolderBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EfpNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EfpNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching is done below only when asked. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.efp__new_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EfpNewFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the id in any resulting error message is always name.
      id = R.id.name;
      AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a FrameLayout, otherwise
      // ClassCastException is thrown.
      return new EfpNewFolderBinding((FrameLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
