/*
 * Parcelable handle that carries only a string key, while the LayoutArgs stay in the static
 * argsStore map under that key. getArgs looks the key up and throws LayoutArgsUnavailableException
 * when the entry is missing, for example in a new process, where the static map starts empty.
 */
package app.layout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import app.parcel.ModelParcelCreator;

public final class LayoutArgsHolder implements Parcelable {
  public static final Parcelable.Creator<LayoutArgsHolder> CREATOR =
      new ModelParcelCreator(8);

  public static final HashMap<String, LayoutArgs> argsStore = new HashMap<>();

  public final String key;

  public LayoutArgsHolder(String key) {
    this.key = key;
  }

  public final LayoutArgs getArgs() throws LayoutArgsUnavailableException {
    LayoutArgs args = argsStore.get(key);

    if (args == null) {
      throw new LayoutArgsUnavailableException("Layout args no longer available");
    }
    return args;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(key);
  }

  public LayoutArgsHolder(Parcel in) {
    key = in.readString();
  }
}
