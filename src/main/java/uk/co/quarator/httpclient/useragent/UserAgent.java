/*
 * Builds a User-Agent string of the form name/version, followed by space-separated parenthesised
 * comments. withComment leaves the receiver's list alone and returns a new instance holding an
 * extended copy. PLATFORM is a fixed string built from the device's Android build fields when the
 * class loads.
 */
package uk.co.quarator.httpclient.useragent;

import android.os.Build;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserAgent {
  public final String appName;

  public final String appVersion;

  public final CopyOnWriteArrayList comments;

  public static final String PLATFORM = "Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.DISPLAY;

  public UserAgent(String appName, String appVersion) {
    this(appName, appVersion, new CopyOnWriteArrayList());
  }

  /**
   * Adds parentheses only where they are missing, so "foo" becomes "(foo)" and "(foo" becomes
   * "(foo)". The list is copied before the add, so the original agent's comments stay unchanged.
   */
  public final UserAgent withComment(String comment) {
    String concat = "";
    if (!comment.startsWith("(")) {
      concat = "(";
    }

    String closing = "";
    if (!comment.endsWith(")")) {
      closing = ")";
    }

    String str = concat + comment + closing;
    CopyOnWriteArrayList commentsArray = new CopyOnWriteArrayList(comments);
    commentsArray.add(str);

    return new UserAgent(appName, appVersion, commentsArray);
  }

  @Override
  public final String toString() {
    String nameVersion = String.format("%s/%s", appName, appVersion);

    String commentString = "";
    // Every comment gets a leading space. Name "App", version "1.0" and comments "(a)" and "(b)"
    // give "App/1.0 (a) (b)". With no comments the result is just "App/1.0".
    for (Iterator<String> it = comments.iterator(); it.hasNext(); ) {
      commentString = commentString + " " + it.next();
    }

    return String.format("%s%s", nameVersion, commentString);
  }

  public UserAgent(UserAgent agent) {
    this(agent.appName, agent.appVersion, new CopyOnWriteArrayList(agent.comments));
  }

  /**
   * Stores the given list itself, not a copy, so later changes to that list show through this
   * agent.
   */
  public UserAgent(String appName, String appVersion, CopyOnWriteArrayList comments) {
    this.appName = appName;
    this.appVersion = appVersion;
    this.comments = comments;
  }
}
