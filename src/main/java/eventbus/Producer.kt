package eventbus

// The player's states and statistics name the bus's two roles after what they do: a Producer (a
// ListenerHandler) hands itself to each listener newly registered for its type; a Consumer or
// Subscriber (an EventListener) receives the events posted for its type.
typealias Producer = ListenerHandler<Any?>

typealias Consumer = EventListener<Any?>

typealias Subscriber = EventListener<Any?>
