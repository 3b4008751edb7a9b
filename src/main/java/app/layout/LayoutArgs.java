/*
 * Bundle of the data source, navigation holder, bookmark, reading progress and reader settings for
 * a layout. The final fields are set once in the constructor, and none of them is checked for
 * null.
 */
package app.layout;

import bookmark.Bookmark;

import reader.Progress;
import reader.ReaderSettings;

import source.DataSource;

import app.task.DataHolder;

// Data passed to the layout.
public final class LayoutArgs {
  public final DataSource dataSource;
  public final DataHolder navigation;

  public final Bookmark bookmark;
  public final Progress progress;
  public final ReaderSettings settings;

  public LayoutArgs(DataSource dataSource,
                    DataHolder navigation,
                    Bookmark bookmark,
                    Progress progress,
                    ReaderSettings settings) {
    this.navigation = navigation;
    this.dataSource = dataSource;
    this.bookmark = bookmark;
    this.progress = progress;
    this.settings = settings;
  }
}
