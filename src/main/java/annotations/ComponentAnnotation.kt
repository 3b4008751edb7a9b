package annotations

/** Marks a player component (a part the player builds and wires itself). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ComponentAnnotation
