/*
 * Builds a new XmlPullParser from a fresh XmlPullParserFactory on each call; instance is one
 * shared provider.
 */
package markup

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class PullParserProvider : () -> XmlPullParser {

  override fun invoke(): XmlPullParser {
    return XmlPullParserFactory.newInstance().newPullParser()
  }

  companion object {
    @JvmField
    val instance = PullParserProvider()
  }
}
