/*
 * Wraps one value in e beside a kind code c, and each method casts e to the type it needs, so a
 * method whose cast does not match the constructor used throws. The largest part binds a
 * dictionary tree onto objects by reflection: J creates an instance, K fills annotated fields
 * across its class chain, G and H build quasi arrays and maps, and nested dictionaries recurse
 * through a new wrapper. Font methods rank files against a style with B, then build a Typeface
 * through a temporary file or load and cache one. The rest read a parcel, move view focus and
 * forward menu, hover, diagnostics and stream events.
 */
package android.support.v4.media.session

import accessibility.ViewCommand
import app.receiver.PanelHost
import adapters.TypeAdapter
import adapters.TypeAdapters
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.s0_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import binding.BoundArray
import binding.BoundDictionary
import binding.BoundProperty
import binding.BoundQuasiArray
import binding.BoundQuasiMap
import compat.Api28Compat
import compat.BaseCompat
import emoji.SignatureHelper
import engine.EngineTask
import engine.TaskListener
import executor.TaskExecutor
import factory.ObjectFactory
import font.StyleExtractor
import font.TypefaceCache
import gesture.GestureState
import input.FocusRunnable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import library.NativeHandle
import load.Rewinder
import loading.LibraryLoader
import menu.CascadingPopup
import menu.HoverRunnable
import menu.LoadingState
import menu.MenuCallback
import menu.MenuEntry
import menu.NestedMenu
import menu.OptionsMenu
import menu.PopupInfo
import pager.PagerAccessibility
import parse.BindingException
import parse.ParsePath
import pool.BytePool
import profile.DiagnosticsCallback
import profile.ProfileDiagnostics
import provider.FontFileInfo
import provider.FontQuery
import recycling.ObjectPool
import reflection.FieldCollections
import res.FontFamilyEntry
import res.FontFileEntry
import scroll.ScrollCallback
import app.model2.MandatorySubjectDao
import stream.BufferedStream
import style.StyleAdapter
import text.Strings
import tree.DictNode
import unit.TextSize
import unit.UnitType
import util.Helpers
import util.UnitPacking
import variant.SdkVariant
import view.ContentInfoWrapper
import view.ErrorConsumer
import view.InsetsBuilder
import view.LoadingConsumer
import view.MenuItemProvider
import view.ProgressConsumer
import view.StoppedListener
import app.task.DataHolder
import widget.ErrorListener
import widget.MenuPresenter
import widget.SmpFacadeEventConsumer

/**
 * The class answers to many unrelated interfaces at once. An override that reads e only works when
 * e holds the object its caller expects, for example a MenuPresenter for onCloseMenu or a
 * ContentInfo for getClip; otherwise the cast throws ClassCastException.
 */
class m_2 : v_2, MenuCallback, ErrorListener, LoadingState, SmpFacadeEventConsumer, StyleExtractor,
    ContentInfoWrapper, ViewCommand, DiagnosticsCallback, ScrollCallback, Rewinder, ObjectFactory {
    /**
     * Kind code set by the constructor. perform, onMenuItemSelected, onMenuModeChange, finalize
     * and toString branch on it. It is public and mutable, so changing it after construction
     * changes which branch those methods take without changing e.
     */
    @JvmField
    var c: Int

    /**
     * The wrapped value, whose runtime type is fixed by the constructor and is what each method
     * casts to: a Parcel for kind 9, a View for kind 10, a ContentInfo for kind 14, a
     * MandatorySubjectDao for kind 27 and a BufferedStream for kind 28.
     */
    @JvmField
    val e: Any?

    constructor(e: Any?, c: Int) {
        // Stores both values as given, with no check that e matches the kind. C uses this form
        // with e set to the calling instance and kind 12, so the new wrapper can serve as the
        // StyleExtractor whose getWeight and isItalic read FontFileInfo items.
        this.c = c
        this.e = e
    }

    /**
     * Reads one unit byte and then, when that byte names a unit, a float from the parcel. A byte
     * of 1 or 2 selects one of two non-zero unit values and any other byte selects zero, so the
     * order of values in the parcel must match this order of reads.
     */
    fun A(): Long {
        val readByte = (e as Parcel).readByte()
        val unitType: Long = if (readByte.toInt() == 1) {
            4294967296L
        } else if (readByte.toInt() == 2) {
            8589934592L
        } else {
            0L
        }
        // With a zero unit the float is not read at all, so the parcel position advances by only
        // the unit byte and the next read starts right after it.
        if (UnitType.isSame(unitType, 0L)) {
            return TextSize.UNSPECIFIED
        }
        // z reads the float that follows the byte, and UnitPacking combines it with the unit into
        // one Long.
        return UnitPacking.pack(z(), unitType)
    }

    /**
     * Delegates to B with a wrapper of kind 12 as the extractor, so ranking uses
     * FontFileInfo.weight and FontFileInfo.italic through getWeight and isItalic. Callers must
     * pass a non-empty array, because B returns null for an empty one and the non-null cast then
     * throws; v checks the length before calling.
     */
    fun C(style: Int, fonts: Array<FontFileInfo>): FontFileInfo {
        return B(fonts, style, m_2(this, 12)) as FontFileInfo
    }

    /**
     * Builds the font provider query from the provider's authority and package name plus the
     * signatures SignatureHelper reports for that package. NameNotFoundException from the lookup
     * is declared and passes to the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun D(info: ProviderInfo, manager: PackageManager): FontQuery {
        val authority = info.authority
        val packageName = info.packageName
        val signatures = (e as SignatureHelper).getSignatures(manager, packageName)
        val list = ArrayList<ByteArray>()
        // Each signature becomes its raw byte form in one shared list.
        for (signature in signatures) {
            list.add(signature.toByteArray())
        }
        // The byte lists are wrapped in a single-element list, so the query carries exactly one
        // certificate set holding every signature of the package.
        val certificates = Collections.singletonList(list)
        return FontQuery(authority, packageName, "emojicompat-emoji-font", certificates)
    }

    /**
     * Hides the soft keyboard for the window that holds the wrapped view of kind 10. When e is
     * null nothing happens.
     */
    fun E() {
        val view: View? = this.e as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow((this.e as View).windowToken, 0)
        }
    }

    fun F(): Any? {
        val list = this.e as ArrayList<*>
        return list.removeAt(list.size - 1)
    }

    /**
     * Binds a field annotated BoundQuasiArray: each child of a named dictionary becomes one
     * element of a collection created for the field's type. Child names are dropped and only
     * values kept, and the finished collection is set on target only if the whole loop completes.
     */
    @Throws(BindingException::class)
    fun G(field: Field, annotation: BoundQuasiArray, target: Any?, path: ParsePath) {
        var dictionaryPath = path
        field.isAccessible = true
        // A non-blank annotation path moves the lookup one level below the current path; the
        // original path is still the one printed in every message.
        if (!Strings.isBlank(annotation.path)) {
            dictionaryPath = path.child(annotation.path)
        }
        // This first lookup only probes for the dictionary, so a missing one is reported with the
        // Missing message. Its result is discarded and the dictionary is fetched again in the next
        // block.
        try {
            (this.e as MandatorySubjectDao).getDictionary(annotation.name, dictionaryPath)
        } catch (missing: BindingException) {
            if (annotation.required) {
                throw BindingException(
                    "[QuasiArray Missing] " + path + " " + annotation + " " + missing.message, missing
                )
            }
            // When the dictionary is not required, the miss is only printed and processing
            // continues into the next block, which repeats the lookup.
            println("[QuasiArray Missing] " + path + " " + annotation + " " + missing.message)
        }
        try {
            val collection = FieldCollections.createCollection(field)
            val dictionary = (this.e as MandatorySubjectDao).getDictionary(annotation.name, dictionaryPath)
            // Elements are added in the iteration order of the dictionary's children keys.
            for (key in dictionary.children.keys) {
                val name = key as String
                val node = dictionary.getNode(name)
                // Element failures are only fatal for strict annotations.
                try {
                    val type = annotation.clazz.java
                    // Dictionary mode applies only when a concrete element class is given; with
                    // Any as the class, every element goes to the raw-value branch instead.
                    if (annotation.dictionary && type != Any::class.java) {
                        if (node is DictNode) {
                            // A nested dictionary is bound through a new kind 27 wrapper over that
                            // node. It starts from a ParsePath built with null rather than from
                            // path.
                            collection.add(m_2(node).J(type, ParsePath(null as Any?)))
                            continue
                        }
                        if (annotation.strict) {
                            throw BindingException(
                                "QuasiArray element '" + name + "' is not a dictionary! at " + path + " for " + annotation
                            )
                        }
                        println(
                            "[Skipping non-strict QuasiArray Element '" + name + "' (not a dictionary)]\n at " + path +
                                "\n for " + annotation
                        )
                        continue
                    }
                    // TypeAdapters.convert returning null counts as a failed cast. A strict
                    // annotation turns it into an exception; otherwise the element is skipped with
                    // a printed message.
                    if (type != Any::class.java) {
                        val converted = TypeAdapters.convert(node.getValue(), type)
                        if (converted != null) {
                            collection.add(converted)
                            continue
                        }
                        if (annotation.strict) {
                            throw BindingException(
                                "[QuasiArray Parse Error - can't cast element '" + name + "'] at " + path + " for " +
                                    annotation
                            )
                        }
                        println(
                            "[Skipping non-strict QuasiArray Element '" + name + "' (can't cast)]\n at " + path +
                                "\n for " + annotation
                        )
                        continue
                    }
                    // With Any as the element class, the node value is added unchanged, so the
                    // collection may hold mixed types.
                    collection.add(node.getValue())
                } catch (failure: Exception) {
                    // A strict annotation rethrows the element failure, which leaves the loop and
                    // reaches the outer handlers, where it becomes fatal only if the annotation is
                    // also required. For example, with strict true and required false, one bad
                    // element prints a Parse Error and the field keeps its previous value.
                    if (annotation.strict) {
                        throw failure
                    }
                    println(
                        "[Skipping non-strict QuasiArray Element]\n at " + path + "\n for " + annotation + " " +
                            failure.message
                    )
                }
            }
            // Reached only after every element was handled, so a partial collection is never
            // assigned.
            field.set(target, collection)
        } catch (error: BindingException) {
            // Required annotations wrap the failure with the path and annotation. Otherwise the
            // failure is printed and the field is left untouched.
            if (annotation.required) {
                throw BindingException(
                    "[QuasiArray Parse Error] " + path + " " + annotation + " " + error.message, error
                )
            }
            println("[QuasiArray Parse Error]\n at " + path + "\n for " + annotation + " " + error.message)
        } catch (error: Exception) {
            // Any other exception, for example from creating the collection or from field.set, is
            // wrapped or printed under the same required rule.
            if (annotation.required) {
                throw BindingException(
                    "Can't process QuasiArray: " + annotation.name + " ; info: " + error.message, error
                )
            }
            println("Can't process QuasiArray: " + annotation.name + " ; info: " + error.message)
        }
    }

    /**
     * Follows the same flow as G, but the result is a map created by Helpers.createMap for the
     * field and keyed by each child name, so names are kept. Nested dictionaries and conversions
     * follow the same strict and required rules.
     */
    @Throws(BindingException::class)
    fun H(field: Field, annotation: BoundQuasiMap, target: Any?, path: ParsePath) {
        field.isAccessible = true
        val dictionaryPath: ParsePath = if (Strings.isBlank(annotation.path)) {
            path
        } else {
            path.child(annotation.path)
        }
        // Probe only, as in G; the dictionary is fetched again in the next block.
        try {
            (this.e as MandatorySubjectDao).getDictionary(annotation.name, dictionaryPath)
        } catch (missing: BindingException) {
            if (annotation.required) {
                throw BindingException(
                    "[QuasiMap Missing] at " + path + " for " + annotation + " " + missing.message, missing
                )
            }
            println("[QuasiMap Missing]\n at " + path + "\n for " + annotation + " " + missing.message)
        }
        try {
            val map = Helpers.createMap(field)
            val dictionary = (this.e as MandatorySubjectDao).getDictionary(annotation.name, dictionaryPath)
            for (key in dictionary.children.keys) {
                val name = key as String
                val node = dictionary.getNode(name)
                // Element failures are only fatal for strict annotations.
                try {
                    val type = annotation.clazz.java
                    if (annotation.dictionary && type != Any::class.java) {
                        if (node is DictNode) {
                            // A nested dictionary value is bound through a kind 27 wrapper with a
                            // fresh path and stored under the child name.
                            map.put(name, m_2(node).J(type, ParsePath(null as Any?)))
                            continue
                        }
                        if (annotation.strict) {
                            throw BindingException("QuasiMap element '" + name + "' is not a dictionary!")
                        }
                        println(
                            "[Skipping non-strict QuasiMap Element (not a dictionary)]\n at " + path + "\n for " +
                                annotation
                        )
                        continue
                    }
                    if (type != Any::class.java) {
                        val converted = TypeAdapters.convert(node.getValue(), type)
                        if (converted != null) {
                            map.put(name, converted)
                            continue
                        }
                        if (annotation.strict) {
                            throw BindingException(
                                "[QuasiMap Parse Error - can't cast value] at " + path + " for " + annotation
                            )
                        }
                        println(
                            "[Skipping non-strict QuasiMap Element (can't cast)]\n at " + path + "\n for " + annotation
                        )
                        continue
                    }
                    // Raw values are stored unchanged when the value class is Any.
                    map.put(name, node.getValue())
                } catch (failure: Exception) {
                    // Strict rethrow, as in G: the failure reaches the outer handlers, where only
                    // required makes it fatal.
                    if (annotation.strict) {
                        throw failure
                    }
                    println(
                        "[Skipping non-strict QuasiMap Element]\n at " + path + "\n for " + annotation + " " +
                            failure.message
                    )
                }
            }
            // The map is assigned once, after the loop, and never partially.
            field.set(target, map)
        } catch (error: BindingException) {
            if (annotation.required) {
                throw BindingException(
                    "[QuasiMap Parse Error] at " + path + " for " + annotation + " " + error.message, error
                )
            }
            println("[QuasiMap Parse Error]\n at " + path + "\n for " + annotation + " " + error.message)
        } catch (error: Exception) {
            if (annotation.required) {
                throw BindingException(
                    "Can't process QuasiMap for " + annotation.name + " ; info: " + error.message, error
                )
            }
            println("Can't process QuasiMap for " + annotation.name + " ; info: " + error.message)
        }
    }

    /**
     * Appends to the kind 8 list; F later removes items in the reverse order of these calls.
     */
    fun I(item: Any?) {
        (e as ArrayList<Any?>).add(item)
    }

    /**
     * Creates an instance of type through its declared no-argument constructor, making it
     * accessible when it is not, and then fills its annotated fields with K. A class without such
     * a constructor, or one whose constructor throws, yields a BindingException naming the type.
     */
    @Throws(BindingException::class)
    fun J(type: Class<*>, path: ParsePath): Any {
        val instance: Any
        try {
            val declaredConstructor: Constructor<*> = type.getDeclaredConstructor()
            if (!declaredConstructor.isAccessible) {
                declaredConstructor.isAccessible = true
            }
            instance = declaredConstructor.newInstance()
        } catch (error: Exception) {
            throw BindingException("Can't instantiate type - " + type.canonicalName)
        }
        // Binding runs after construction, so values set by field initializers or the constructor
        // are overwritten only where a value is bound.
        K(type, instance, path)
        return instance
    }

    /**
     * Fills each annotated field of target from the wrapped MandatorySubjectDao, looking at type
     * and then at each superclass in turn, so inherited fields are bound too. Each field's
     * annotations are checked one by one, so a field carrying several binding annotations is
     * processed once for each.
     */
    @Throws(BindingException::class)
    fun K(type: Class<*>, target: Any?, path: ParsePath) {
        var current: Class<*>? = type
        // The do-while runs at least once, for type itself, and stops after Object, whose
        // superclass is null.
        do {
            val declared = current!!
            for (field in declared.declaredFields) {
                for (annotation in field.annotations) {
                    if (annotation is BoundProperty) {
                        field.isAccessible = true
                        val fieldType = field.type
                        // Exact class checks choose the getter: String first, then Boolean, Int,
                        // Float and Double in both primitive and boxed form. Any other type falls
                        // through to the adapter, Any and unsupported cases.
                        if (fieldType == String::class.java) {
                            try {
                                field.set(
                                    target,
                                    (this.e as MandatorySubjectDao)
                                        .getString(annotation.name, ParsePath.forProperty(annotation, path))
                                )
                            } catch (error: BindingException) {
                                // A read failure is fatal only for a required property, and is
                                // then wrapped with path and annotation. Otherwise a message is
                                // printed and the field keeps its current value.
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Property] at " + path + " for " + annotation + " " + error.message, error
                                    )
                                }
                                println("Can't process property\n at " + path + "\n for " + annotation.name)
                            } catch (ignored: IllegalArgumentException) {
                                // reflective setter failures are ignored
                            } catch (ignored: IllegalAccessException) {
                                // reflective setter failures are ignored
                            }
                        } else if (field.type == Boolean::class.javaPrimitiveType ||
                            field.type == Boolean::class.javaObjectType
                        ) {
                            // Boolean, Int, Float and Double reads pass stringCompatibility
                            // through to the reader, which String reads do not. Each of these
                            // branches repeats the same required rule.
                            try {
                                field.set(
                                    target,
                                    (this.e as MandatorySubjectDao).getBoolean(
                                        annotation.name,
                                        ParsePath.forProperty(annotation, path),
                                        annotation.stringCompatibility
                                    )
                                )
                            } catch (error: BindingException) {
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Property] at " + path + " for " + annotation + " " + error.message, error
                                    )
                                }
                                println("Can't process property\n at " + path + "\n for " + annotation.name)
                            } catch (ignored: IllegalArgumentException) {
                                // reflective setter failures are ignored
                            } catch (ignored: IllegalAccessException) {
                                // reflective setter failures are ignored
                            }
                        } else if (field.type == Int::class.javaPrimitiveType ||
                            field.type == Int::class.javaObjectType
                        ) {
                            try {
                                field.set(
                                    target,
                                    (this.e as MandatorySubjectDao).getInt(
                                        annotation.name,
                                        ParsePath.forProperty(annotation, path),
                                        annotation.stringCompatibility
                                    )
                                )
                            } catch (error: BindingException) {
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Property] at " + path + " for " + annotation + " " + error.message, error
                                    )
                                }
                                println("Can't process property\n at " + path + "\n for " + annotation.name)
                            } catch (ignored: IllegalArgumentException) {
                                // reflective setter failures are ignored
                            } catch (ignored: IllegalAccessException) {
                                // reflective setter failures are ignored
                            }
                        } else if (field.type == Float::class.javaPrimitiveType ||
                            field.type == Float::class.javaObjectType
                        ) {
                            try {
                                field.set(
                                    target,
                                    (this.e as MandatorySubjectDao).getFloat(
                                        annotation.name,
                                        ParsePath.forProperty(annotation, path),
                                        annotation.stringCompatibility
                                    )
                                )
                            } catch (error: BindingException) {
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Property] at " + path + " for " + annotation + " " + error.message, error
                                    )
                                }
                                println("Can't process property\n at " + path + "\n for " + annotation.name)
                            } catch (ignored: IllegalArgumentException) {
                                // reflective setter failures are ignored
                            } catch (ignored: IllegalAccessException) {
                                // reflective setter failures are ignored
                            }
                        } else if (field.type == Double::class.javaPrimitiveType ||
                            field.type == Double::class.javaObjectType
                        ) {
                            try {
                                field.set(
                                    target,
                                    (this.e as MandatorySubjectDao).getDouble(
                                        annotation.name,
                                        ParsePath.forProperty(annotation, path),
                                        annotation.stringCompatibility
                                    )
                                )
                            } catch (error: BindingException) {
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Property] at " + path + " for " + annotation + " " + error.message, error
                                    )
                                }
                                println("Can't process property\n at " + path + "\n for " + annotation.name)
                            } catch (ignored: IllegalArgumentException) {
                                // reflective setter failures are ignored
                            } catch (ignored: IllegalAccessException) {
                                // reflective setter failures are ignored
                            }
                        } else {
                            // A type handled by any built-in or custom TypeAdapter gets the raw
                            // value converted to it.
                            val otherType = field.type
                            // Built-in adapters are consulted before the custom ones.
                            val supported = TypeAdapters.builtIn.any { (it as TypeAdapter).supports(otherType) } ||
                                TypeAdapters.custom.any { (it as TypeAdapter).supports(otherType) }
                            if (supported) {
                                val value = (this.e as MandatorySubjectDao)
                                    .getValue(annotation.name, ParsePath.forProperty(annotation, path))
                                try {
                                    // Any exception from conversion or assignment is fatal only
                                    // when required; this includes a null result set on a
                                    // primitive field, which field.set rejects.
                                    field.set(target, TypeAdapters.convert(value, field.type))
                                } catch (error: Exception) {
                                    if (annotation.required) {
                                        throw BindingException(
                                            "[Property TypeAdapter failed] at " + path + " for " + annotation + " " +
                                                error.message,
                                            error
                                        )
                                    }
                                    println(
                                        "Can't process property with TypeAdapters\n at " + path + "\n for " +
                                            annotation.name
                                    )
                                }
                            } else if (field.type == Any::class.java) {
                                // A field declared as Any receives the raw value without
                                // conversion.
                                try {
                                    field.set(
                                        target,
                                        (this.e as MandatorySubjectDao)
                                            .getValue(annotation.name, ParsePath.forProperty(annotation, path))
                                    )
                                } catch (error: BindingException) {
                                    if (annotation.required) {
                                        throw BindingException(
                                            "[Property] " + path + " " + annotation + " " + error.message, error
                                        )
                                    }
                                    println("Can't process property: " + annotation.name)
                                } catch (ignored: IllegalArgumentException) {
                                    // reflective setter failures are ignored
                                } catch (ignored: IllegalAccessException) {
                                    // reflective setter failures are ignored
                                }
                            } else {
                                // No getter or adapter matches, so a required field fails here and
                                // an optional one is only reported.
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Property] at " + path + " for " + annotation + " - unsupported type"
                                    )
                                }
                                println("Can't process property (unsupported type): " + annotation.name)
                            }
                        }
                    } else if (annotation is BoundDictionary) {
                        // For BoundDictionary, checks that the named dictionary exists, creates
                        // the field's type through its no-argument constructor, assigns it and
                        // then binds it recursively. instance stays null when the lookup or
                        // construction fails, which skips the recursive step.
                        var instance: Any? = null
                        try {
                            (this.e as MandatorySubjectDao).getDictionary(
                                annotation.name,
                                if (Strings.isBlank(annotation.path)) path else path.child(annotation.path)
                            )
                            val declaredConstructor: Constructor<*> = field.type.getDeclaredConstructor()
                            if (!declaredConstructor.isAccessible) {
                                declaredConstructor.isAccessible = true
                            }
                            instance = declaredConstructor.newInstance()
                            field.isAccessible = true
                            field.set(target, instance)
                        } catch (error: BindingException) {
                            if (annotation.required) {
                                throw BindingException(
                                    "[Dictionary Missing] at " + path + " for " + annotation + " " + error.message,
                                    error
                                )
                            }
                            println("[Dictionary Missing]\n at " + path + "\n for " + annotation + " " + error.message)
                        } catch (error: Exception) {
                            if (annotation.required) {
                                throw BindingException(
                                    "Can't process dictionary at " + annotation.name + ", info: " + error.message,
                                    error
                                )
                            }
                            println(
                                "Can't process dictionary\n at " + path + "\n for " + annotation.name + ", info: " +
                                    error.message
                            )
                        }
                        if (instance != null) {
                            try {
                                // The nested path appends the annotation name after the optional
                                // annotation path; for path "p" and name "a", the child path is
                                // path, then p, then a.
                                K(
                                    field.type,
                                    instance,
                                    if (Strings.isBlank(annotation.path)) {
                                        path.child(annotation.name)
                                    } else {
                                        path.child(annotation.path).child(annotation.name)
                                    }
                                )
                            } catch (error: BindingException) {
                                if (annotation.required) {
                                    throw BindingException(
                                        "[Dictionary Parsing Error] at " + path + " for " + annotation + " " +
                                            error.message,
                                        error
                                    )
                                }
                                println(
                                    "[Dictionary Parsing Error]\n at " + path + "\n for " + annotation + " " +
                                        error.message
                                )
                            }
                        }
                    } else if (annotation is BoundArray) {
                        // BoundArray mirrors G but reads an ordered array, so element messages
                        // carry the index and values are added in array order.
                        field.isAccessible = true
                        val arrayPath: ParsePath = if (Strings.isBlank(annotation.path)) {
                            path
                        } else {
                            path.child(annotation.path)
                        }
                        try {
                            (this.e as MandatorySubjectDao).getArray(annotation.name, arrayPath)
                        } catch (missing: BindingException) {
                            if (annotation.required) {
                                throw BindingException(
                                    "[Array Missing] at " + path + " for " + annotation + " " + missing.message,
                                    missing
                                )
                            }
                            println("[Array Missing]\n at " + path + "\n for " + annotation + " " + missing.message)
                        }
                        try {
                            val collection = FieldCollections.createCollection(field)
                            val array = (this.e as MandatorySubjectDao).getArray(annotation.name, arrayPath)
                            val items = array.items
                            val elementType = annotation.clazz.java
                            for (i in items.indices) {
                                // Dictionary mode requires a concrete element class, as in G.
                                if (annotation.dictionary && elementType != Any::class.java) {
                                    val node = items[i]
                                    if (node is DictNode) {
                                        // Array elements have no per-element try, so any exception
                                        // here ends the whole array and goes to the outer
                                        // handlers, where required decides what happens.
                                        collection.add(m_2(node).J(elementType, ParsePath(null as Any?)))
                                    } else {
                                        if (annotation.strict) {
                                            throw BindingException(
                                                "Array element #" + i + " at " + path + " for label " +
                                                    annotation.name + " is not a dictionary!"
                                            )
                                        }
                                        println(
                                            "[Skipping non-strict Array Element #" + i + " (not a dictionary)]\n at " +
                                                path + "\n for " + annotation
                                        )
                                    }
                                } else if (elementType != Any::class.java) {
                                    val converted = TypeAdapters.convert(items[i].getValue(), elementType)
                                    if (converted != null) {
                                        collection.add(converted)
                                    } else {
                                        if (annotation.strict) {
                                            throw BindingException(
                                                "[Array Parse Error - can't cast element #" + i + "] at " + path +
                                                    " for " + annotation
                                            )
                                        }
                                        println(
                                            "[Skipping non-strict Array Element #" + i + " (can't cast)]\n at " +
                                                path + "\n for " + annotation
                                        )
                                    }
                                } else {
                                    collection.add(items[i].getValue())
                                }
                            }
                            // As in G, the collection is assigned only after every element has
                            // been processed.
                            field.set(target, collection)
                        } catch (error: BindingException) {
                            if (annotation.required) {
                                throw BindingException(
                                    "[Array Parse Error] at " + path + " for " + annotation + " " + error.message,
                                    error
                                )
                            }
                            println("[Array Parse Error]\n at " + path + "\n for " + annotation + " " + error.message)
                        } catch (error: Exception) {
                            if (annotation.required) {
                                throw BindingException(
                                    "Can't process array: " + annotation.name + " ; info: " + error.message, error
                                )
                            }
                            println(
                                "Can't process array\n for " + annotation.name + " ; info: " + error.message
                            )
                        }
                    } else if (annotation is BoundQuasiArray) {
                        // Quasi arrays and maps are delegated with the same target and path.
                        G(field, annotation, target, path)
                    } else if (annotation is BoundQuasiMap) {
                        H(field, annotation, target, path)
                    }
                }
            }
            // Moves to the superclass once every field of this class is done.
            current = declared.superclass
        } while (current != null)
    }

    /**
     * Moves input focus for the wrapped view of kind 10. A view that is neither in edit mode nor a
     * text editor hands over to whatever already has focus in its view tree; otherwise the view
     * itself requests focus. A FocusRunnable is posted to the chosen view only while that view has
     * window focus.
     */
    fun L() {
        var view: View? = this.e as View?
        if (view == null) {
            return
        }
        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view = view.rootView.findFocus()
        } else {
            view.requestFocus()
        }
        // With nothing focused, the window's content root is used as the fallback.
        if (view == null) {
            view = (this.e as View).rootView.findViewById(android.R.id.content)
        }
        if (view != null && view.hasWindowFocus()) {
            // Posting defers the work until the view's message queue runs it, instead of doing it
            // inside this call.
            view.post(FocusRunnable(view, 0))
        }
    }

    /**
     * When a submenu closes, its root menu is closed too, with the argument false. The presenter's
     * callback, if one is set, is then told about the original menu.
     */
    override fun onCloseMenu(menu: OptionsMenu?, allMenusAreClosing: Boolean) {
        if (menu is NestedMenu) {
            menu.getRootMenu().close(false)
        }
        val callback: LoadingState? = (e as MenuPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * Releases the BufferedStream built by the stream constructor.
     */
    override fun cleanup() {
        (e as BufferedStream).release()
    }

    /**
     * The kind 14 accessors getClip, getSource, getFlags and getWrapped read straight from the
     * wrapped ContentInfo.
     */
    override fun getClip(): ClipData {
        return (e as ContentInfo).clip
    }

    /**
     * Builds an EngineTask from the executors, listener and pool held by a DataHolder. Each value
     * is cast to its expected type, so a holder with a mismatched value fails here.
     */
    override fun create(): Any {
        val holder = this.e as DataHolder
        return EngineTask(
            holder.sourceExecutor as TaskExecutor,
            holder.diskCacheExecutor as TaskExecutor,
            holder.unlimitedExecutor as TaskExecutor,
            holder.animationExecutor as TaskExecutor,
            holder.listener as TaskListener,
            holder.pool as ObjectPool
        )
    }

    /**
     * Accessibility action whose behaviour depends on c: kind 17 acts on a drawer layout, and any
     * other kind advances a ViewPager2 by one page.
     */
    override fun perform(view: View): Boolean {
        val kind = this.c
        var handled = true
        when (kind) {
            17 -> {
                // Returns false when the drawer checks do not pass, so the action is reported as
                // not handled.
                if (DrawerLayout.l(view) && (this.e as DrawerLayout).g(view) != 2) {
                    (this.e as DrawerLayout).b(view)
                } else {
                    handled = false
                }
                return handled
            }
            else -> {
                val pager = view as ViewPager2
                val accessibility = this.e as PagerAccessibility
                // The target index is one past the current item, with no upper bound check here;
                // for current item 3 the requested item is 4.
                val nextItem = pager.currentItem + 1
                val viewPager = accessibility.viewPager
                if (viewPager.K) {
                    viewPager.c(nextItem)
                }
                // This branch reports the action as handled even when the gated call is skipped.
                return true
            }
        }
    }

    /**
     * Removes only the delayed hover work posted with this menu as its token by onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: OptionsMenu?, item: MenuItem?) {
        (e as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Touch events are never consumed here.
     */
    override fun handleTouch(event: MotionEvent?, state: GestureState?): Boolean {
        return false
    }

    @Throws(Throwable::class)
    fun finalize() {
        when (c) {
            26 -> {
                if (e as NativeHandle? != null) {
                    val loader: LibraryLoader? = NativeHandle.loader
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returns false for the presenter's own menu. Any other menu is cast to NestedMenu, and the
     * decision passes to the presenter's callback, defaulting to false when none is set.
     */
    override fun onOpenSubMenu(menu: OptionsMenu?): Boolean {
        val presenter = this.e as MenuPresenter
        if (menu === presenter.menu) {
            return false
        }
        (menu as NestedMenu).item.javaClass
        presenter.javaClass
        val callback: LoadingState? = (this.e as MenuPresenter).callback
        return callback?.onOpenSubMenu(menu) ?: false
    }

    override fun getSource(): Int {
        return (e as ContentInfo).source
    }

    /**
     * Returns the stream to the mark set by the stream constructor and hands back the same stream
     * object, not a copy.
     */
    @Throws(IOException::class)
    override fun rewindAndGet(): Any {
        (e as BufferedStream).reset()
        return e as BufferedStream
    }

    /**
     * Kind 2 never handles a selection. Any other kind passes it to the toolbar's k0 callback and
     * reports true only when that callback exists and returns true.
     */
    override fun onMenuItemSelected(menu: OptionsMenu?, item: MenuItem?): Boolean {
        val kind = this.c
        var handled = false
        when (kind) {
            2 -> {
            }
            else -> {
                val k0: MenuCallback? = (e as Toolbar).k0
                if (k0 != null && k0.onMenuItemSelected(menu, item)) {
                    handled = true
                }
            }
        }
        return handled
    }

    /**
     * Diagnostics are forwarded to the shared ProfileDiagnostics logger.
     */
    override fun onDiagnostic() {
        ProfileDiagnostics.logger.onDiagnostic()
    }

    /**
     * The result is logged first and then stored as the broadcast result code of the wrapped
     * ProfileInstallReceiver.
     */
    override fun onResult(code: Int, data: Any?) {
        ProfileDiagnostics.logger.onResult(code, data)
        (e as ProfileInstallReceiver).setResultCode(code)
    }

    override fun onStateChanged(state: Int) {}

    /**
     * getWeight and isItalic ignore e and read the item itself, which is why C can pass a wrapper
     * built around any value.
     */
    override fun getWeight(item: Any?): Int {
        return (item as FontFileInfo).weight
    }

    override fun isItalic(item: Any?): Boolean {
        return (item as FontFileInfo).italic
    }

    override fun getFlags(): Int {
        return (e as ContentInfo).flags
    }

    /**
     * Kind 2 reports the panel to the PanelHost window callback, as closed or, when preparation
     * succeeds, as opened, choosing by a check on its decor toolbar. Other kinds notify the
     * toolbar's menu providers and its k0 callback.
     */
    override fun onMenuModeChange(menu: OptionsMenu?) {
        when (c) {
            2 -> {
                if ((e as PanelHost).decorToolbar.toolbar.q()) {
                    (e as PanelHost).windowCallback.onPanelClosed(108, menu)
                } else if ((e as PanelHost).windowCallback.onPreparePanel(0, null, menu)) {
                    (e as PanelHost).windowCallback.onMenuOpened(108, menu)
                }
                return
            }
            else -> {
                // Providers are skipped while an overflow menu is showing.
                val presenter: MenuPresenter? = (e as Toolbar).c.M
                if (presenter == null || !presenter.isOverflowShowing()) {
                    // Iterating a CopyOnWriteArrayList works on a snapshot, so providers added or
                    // removed during the loop do not disturb it.
                    for (provider in (e as Toolbar).c0.b as CopyOnWriteArrayList<MenuItemProvider>) {
                        (provider as s0_2).a.s(menu)
                    }
                }
                val k0: MenuCallback? = (e as Toolbar).k0
                k0?.onMenuModeChange(menu)
                return
            }
        }
    }

    override fun getWrapped(): ContentInfo {
        return e as ContentInfo
    }

    /**
     * Schedules hover handling for the menu that follows the hovered one in the cascade. All
     * pending work on the handler is cleared first, the hovered menu is located among the showing
     * menus, and a HoverRunnable is posted 200 ms later, tagged with that menu.
     */
    override fun onItemHoverEnter(menu: OptionsMenu?, entry: MenuEntry?) {
        val popup = e as CascadingPopup
        val handler: Handler = popup.handler
        val missing: PopupInfo? = null
        // A null token removes every pending callback and message, not just those of this menu.
        handler.removeCallbacksAndMessages(null)
        val size = popup.showingMenus.size
        var index = 0
        // Linear search; index becomes -1 when the menu is not showing, and then nothing is
        // posted.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (popup.showingMenus.get(index) as PopupInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // Steps to the next showing menu. For the last menu, next is null and the runnable is
        // still posted.
        index++
        val next: PopupInfo? = if (index < popup.showingMenus.size) {
            popup.showingMenus.get(index) as PopupInfo
        } else {
            missing
        }
        val runnable = HoverRunnable(0, this, next, entry, menu)
        val uptime = SystemClock.uptimeMillis() + 200L
        // Using menu as the token lets onItemHoverExit cancel exactly this post.
        popup.handler.postAtTime(runnable, menu, uptime)
    }

    override fun onScrollChanged(value: Int) {}

    /**
     * Builds the listener from the wrapped InsetsBuilder.
     */
    fun t(): StoppedListener {
        return (e as InsetsBuilder).build()
    }

    /**
     * Only kind 14 prints the wrapped ContentInfo; other kinds use the inherited text.
     */
    override fun toString(): String {
        return when (c) {
            14 -> "ContentInfoCompat{" + (e as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * Picks the family entry closest to style and, when loading it yields a Typeface, caches it
     * under a key built from the resources, id, file name and style. It then records the family
     * against the typeface's native handle in the kind 13 map, and returns null when B finds no
     * entry.
     */
    fun u(context: Context, family: FontFamilyEntry, resources: Resources, style: Int): Typeface? {
        val extractor = StyleAdapter(this, 13)
        val entry = B(family.entries, style, extractor) as FontFileEntry? ?: return null
        val resourceId = entry.resourceId
        val fileName = entry.fileName
        val typeface = TypefaceCache.impl.x(context, resources, resourceId, fileName, style)
        if (typeface != null) {
            val key = TypefaceCache.createKey(resources, resourceId, fileName, 0, style)
            TypefaceCache.cache.put(key, typeface)
        }
        var longValue: Long
        if (typeface != null) {
            try {
                // The native handle is read by reflection from the native_instance field; a
                // missing or inaccessible field is logged and treated as zero.
                val declaredField = Typeface::class.java.getDeclaredField("native_instance")
                declaredField.isAccessible = true
                longValue = (declaredField.get(typeface) as Number).toLong()
            } catch (error: NoSuchFieldException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", error)
                longValue = 0L
            } catch (error: IllegalAccessException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", error)
                longValue = 0L
            }
        } else {
            longValue = 0L
        }
        // Zero means no handle, so nothing is recorded. A later load with the same handle replaces
        // the stored family.
        if (longValue != 0L) {
            (this.e as ConcurrentHashMap<Any, Any>).put(longValue, family)
        }
        return typeface
    }

    /**
     * Loads a Typeface from a font provider: C chooses the closest file for style, its uri is
     * opened through the content resolver, and w copies and builds it. An empty array or an
     * IOException gives null.
     */
    fun v(context: Context, fonts: Array<FontFileInfo>, style: Int): Typeface? {
        val length = fonts.size
        var stream: InputStream? = null
        if (length < 1) {
            return null
        }
        val font = C(style, fonts)
        try {
            stream = context.contentResolver.openInputStream(font.uri)
            return w(context, stream)
        } catch (error: IOException) {
            return null
        } finally {
            // The stream is closed on every exit, whether w succeeded or not.
            Helpers.closeQuietly(stream)
        }
    }

    /**
     * Copies the stream into a temporary file from Helpers and builds the Typeface from that file.
     * Returns null when no temporary file is available, when the copy reports failure, or when
     * creation throws a RuntimeException.
     */
    fun w(context: Context, stream: InputStream?): Typeface? {
        val file: File = Helpers.getTempFile(context) ?: return null
        // The temporary copy is removed on every path.
        try {
            if (!Helpers.copyToFile(stream, file)) {
                return null
            }
            // The Typeface is created before the finally block deletes the file, so the delete
            // cannot run ahead of the read.
            return Typeface.createFromFile(file.path)
        } catch (error: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /**
     * Uses the same temporary-file flow as w, with the source copied from resource id.
     */
    fun x(context: Context, resources: Resources, id: Int, path: String?, style: Int): Typeface? {
        val file: File = Helpers.getTempFile(context) ?: return null
        // The temporary copy is removed on every path.
        try {
            if (!Helpers.copyResourceToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (error: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /**
     * Number of bytes left to read in the parcel after the current position.
     */
    fun y(): Int {
        return (e as Parcel).dataAvail()
    }

    /**
     * Reads the next float; A calls this right after the unit byte.
     */
    fun z(): Float {
        return (e as Parcel).readFloat()
    }

    /**
     * Kind 28 wraps the stream in a BufferedStream and marks its start, so rewindAndGet can return
     * to the beginning as long as reads stay within the mark limit passed here.
     */
    constructor(stream: InputStream, pool: BytePool) {
        c = 28
        e = BufferedStream(stream, pool)
        (e as BufferedStream).mark(5242880)
    }

    /**
     * Kind 27 wraps the node in a MandatorySubjectDao, so K, G, H and the BoundArray branch read
     * from it; nested dictionaries recurse through this form.
     */
    constructor(dictionary: DictNode) : this(MandatorySubjectDao(dictionary), 27)

    /**
     * Kind 21 holds the group's overlay rather than the group itself.
     */
    constructor(group: ViewGroup) {
        c = 21
        e = group.overlay
    }

    constructor(kind: Int) {
        c = kind
        e = when (kind) {
            8 -> ArrayList<Any?>()
            11 -> if (Build.VERSION.SDK_INT >= 28) SdkVariant(0) else SdkVariant(1)
            13 -> ConcurrentHashMap<Any, Any>()
            16 -> {
                // Level 30 and above, exactly 29, and 28 or below each get a different consumer;
                // the StoppedListener constructor uses the same split.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    ProgressConsumer()
                } else if (sdk >= 29) {
                    LoadingConsumer()
                } else {
                    ErrorConsumer()
                }
            }
            else -> ArrayDeque<Any?>()
        }
    }

    constructor(view: View) {
        c = 10
        this.e = view
    }

    /**
     * Kind 18 chooses Api28Compat from SDK 28 on and BaseCompat below that.
     */
    constructor() {
        c = 18
        e = if (Build.VERSION.SDK_INT >= 28) Api28Compat() else BaseCompat()
    }

    /**
     * Kind 9 decodes a Base64 string with default flags into a fresh parcel and rewinds it to
     * position zero, so A, y and z read from the start of the unmarshalled bytes.
     */
    constructor(string: String) {
        c = 9
        val parcel = Parcel.obtain()
        e = parcel
        val bytes = Base64.decode(string, 0)
        (e as Parcel).unmarshall(bytes, 0, bytes.size)
        (e as Parcel).setDataPosition(0)
    }

    /**
     * Kind 14 backs the ContentInfo accessors and toString.
     */
    constructor(info: ContentInfo) {
        this.c = 14
        e = info
    }

    /**
     * Kind 16 wraps the listener in a consumer chosen by SDK level, with the same split as the
     * kind 16 branch of the kind-only constructor.
     */
    constructor(insets: StoppedListener) {
        c = 16
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            e = ProgressConsumer(insets)
        } else if (sdk >= 29) {
            e = LoadingConsumer(insets)
        } else {
            e = ErrorConsumer(insets)
        }
    }

    companion object {
        // Picks the entry whose weight and slant are closest to the requested style.
        @JvmStatic
        fun B(items: Array<out Any?>, style: Int, extractor: StyleExtractor): Any? {
            // Bit 0 of style selects weight 700 over 400, and bit 1 requests italic; for style 3
            // the target is 700 italic.
            val weight = if ((style and 1) == 0) 400 else 700
            val italic = (style and 2) != 0
            var best: Any? = null
            var bestScore = Int.MAX_VALUE
            for (item in items) {
                // Weight distance counts double, and a slant mismatch adds one. For style 3, an
                // entry of weight 400 italic scores 600 and an entry of weight 700 upright scores
                // 1, so weight outweighs slant.
                val score = Math.abs(extractor.getWeight(item) - weight) * 2 +
                    (if (extractor.isItalic(item) == italic) 0 else 1)
                // Strict greater-than keeps the first of several equally scored entries; an empty
                // array leaves best null.
                if (best == null || bestScore > score) {
                    best = item
                    bestScore = score
                }
            }
            return best
        }
    }
}
