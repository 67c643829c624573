/*
 * A Request that starts an Intent with optional launch options from a given fragment. It is
 * Parcelable so ActivityResultFragment can keep it in its arguments and read it back in onCreate.
 */
package com.ss.union.game.sdk.common.activityresult.request;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RequestActivityForResult implements Request{
  private final Intent intent;
  private @Nullable Bundle options;

  public static final Parcelable.Creator<RequestActivityForResult> CREATOR = new Parcelable.Creator<RequestActivityForResult>() {
    @Override
    public RequestActivityForResult createFromParcel(Parcel parcel) {
      return new RequestActivityForResult(parcel);
    }

    @Override
    public RequestActivityForResult[] newArray(int i) {
      return new RequestActivityForResult[i];
    }
  };

  public RequestActivityForResult(Intent intent, @Nullable Bundle options) {
    this.intent = intent;
    this.options = options;
  }

  private RequestActivityForResult(Parcel in) {
    // Reads intent then options, the same order writeToParcel writes them; a null options bundle
    // comes back as null.
    this(in.readParcelable(Intent.class.getClassLoader()), in.readParcelable(Bundle.class.getClassLoader()));
  }

  public @NonNull
  Intent getIntent() {
    return intent;
  }

  @Override
  public void startForResult(Fragment fragment, int requestCode) throws Exception {
    // Starting from the fragment routes the result to that fragment's onActivityResult under the
    // given request code.
    fragment.startActivityForResult(intent, requestCode, options);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int parcelableFlags) {
    dest.writeParcelable(intent, parcelableFlags);
    dest.writeParcelable(options, parcelableFlags);
  }
}
