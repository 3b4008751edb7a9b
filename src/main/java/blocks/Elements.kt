package blocks

import collection.AbstractItemList

// The block elements of an article markup, as markup.MarkupTagRegistry names them; each keeps its
// children and attributes (AbstractItemList).

class UrlElement : AbstractItemList()
class AltTextElement : AbstractItemList()
class TableElement : AbstractItemList()
class RowElement : AbstractItemList()
class CellElement : AbstractItemList()
class PullOutElement : AbstractItemList()
class DetailElement : AbstractItemList()
class EventElement : AbstractItemList()
class CommentElement : AbstractItemList()
class DocumentLinkElement : AbstractItemList()
