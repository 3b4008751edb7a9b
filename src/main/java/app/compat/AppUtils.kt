/*
 * The object groups three static helpers: one registers a connectivity-change receiver and gives
 * its ConnectionState to a holder, one builds a Node tree from an XML string using classes looked
 * up by tag name, and one installs a Toolbar as an activity's action bar. The parser keeps two
 * stacks in step, one of open nodes and one recording whether each start tag pushed a node, so
 * closing an unregistered tag never pops a real parent.
 */
package app.compat

import android.content.Context
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.analytics2.AnalyticsHub
import app.config.DispatchingHandler
import app.connectivity.ConnectivityHolder
import app.network2.ConnectivityReceiver
import app.receiver.ConnectionState
import markup.MarkupTagRegistry
import collection.AbstractItemList
import collection.Node
import markup.TextNode
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader
import java.util.HashMap
import java.util.Stack

/**
 * The app's helpers; here the article markup's parser, the article screens' toolbar binding and
 * the media selector request's connectivity receiver (the other helpers stand aside in AppUtilsRoles.kt while their classes are out of the build).
 */
object AppUtils {

   @JvmStatic
   fun registerConnectivityReceiver(holder: ConnectivityHolder, context: Context) {
      val receiver: ConnectivityReceiver = ConnectivityReceiver()
      context.registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
      val connectionState: ConnectionState = ConnectionState()
      // The same ConnectionState given to the AnalyticsHub is stored in holder below, and
      // notifyListener runs only after the listener is set.
      receiver.listener = AnalyticsHub(connectionState, 18)
      receiver.notifyListener()
      holder.connectionState = connectionState
   }

   @JvmStatic
   fun parseXml(xml: String): Node {
      val handler: DispatchingHandler = DispatchingHandler(MarkupTagRegistry())
      val registry: MarkupTagRegistry = handler.tagRegistry as MarkupTagRegistry
      val reader: StringReader = StringReader(xml)
      (registry.tagNames.value as XmlPullParser).setInput(reader)
      val parser: XmlPullParser = registry.tagNames.value as XmlPullParser
      val stack: Stack<Node> = Stack()
      val pushed: Stack<Boolean> = Stack()
      var eventType: Int = parser.eventType
      var root: Node? = null

      while (eventType != XmlPullParser.END_DOCUMENT) {
         if (eventType == XmlPullParser.TEXT) {
            val parent: Node? = if (!stack.empty()) stack.peek() else null
            // getTextCharacters fills holder with the text's start offset and length within the
            // returned array.
            val holder: IntArray = IntArray(2)
            val characters: CharArray = parser.getTextCharacters(holder)
            val textNode: TextNode = TextNode(characters, holder[0], holder[1])
            // With no open node, text becomes root; root keeps the last top-level item, so for
            // "<a/>x" it ends as the text node.
            if (parent == null) {
               root = textNode
            } else {
               val items = (stack.peek() as AbstractItemList).itemsList
               items.add(items.size, textNode)
            }
         } else if (eventType == XmlPullParser.START_TAG) {
            val parent: Node? = if (!stack.empty()) stack.peek() else null
            val tagName: String = parser.name
            val tagClass: Class<*>? = registry.tagClasses[tagName] as Class<*>?
            var node: Node? = null
            // Unregistered tag names make no node, and their children attach to the nearest
            // registered ancestor.
            if (tagClass != null) {
               node = tagClass.newInstance() as Node?
               if (node != null) {
                  val attributes = (node as AbstractItemList).itemIndex
                  val values: HashMap<String, String> = HashMap()
                  val attributeCount: Int = parser.attributeCount
                  for (index in 0 until attributeCount) {
                     values[parser.getAttributeName(index)] = parser.getAttributeValue(index)
                  }
                  // Attributes are gathered first, so a repeated name keeps its last value.
                  attributes.putAll(values)
               }
            }

            if (node != null) {
               if (parent == null) {
                  root = node
               } else {
                  val items = (stack.peek() as AbstractItemList).itemsList
                  items.add(items.size, node)
               }

               stack.push(node)
            }
            pushed.push(node != null)
         } else if (eventType == XmlPullParser.END_TAG && !pushed.empty()) {
            if (pushed.pop()) stack.pop()
         }

         eventType = parser.next()
      }

      // This is reached when no text or registered tag was met, for example a document of only
      // unknown tags.
      if (root == null) {
         throw IllegalArgumentException("Item could not be parsed")
      }
      return root
   }

   @JvmStatic
   fun bindToolbar(thisRef: AppCompatActivity, toolbar: Toolbar, title: String?) {
      // The calls below go through supportActionBar, which this sets; the safe calls skip them if
      // it is still null.
      thisRef.setSupportActionBar(toolbar)
      thisRef.supportActionBar?.setDisplayHomeAsUpEnabled(true)
      thisRef.supportActionBar?.show()
      thisRef.supportActionBar?.setTitle(title)
   }
}
