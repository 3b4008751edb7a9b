package inline

import collection.AbstractItemList

// The inline elements of an article markup, as markup.MarkupTagRegistry names them; each keeps its
// children and attributes (AbstractItemList), app.markuptext.buildText styles them.

class HeadingElement : AbstractItemList()
class SubheadingElement : AbstractItemList()
class CrossheadElement : AbstractItemList()
class ParagraphElement : AbstractItemList()
class BoldElement : AbstractItemList()
class ItalicElement : AbstractItemList()
class LinkElement : AbstractItemList()
class ListElement : AbstractItemList()
class ListItemElement : AbstractItemList()
