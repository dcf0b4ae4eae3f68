@file:JvmName("d")

package m.f.b

@JvmField
val a: Array<Any?> = arrayOfNulls(0)

/**
 * Copies into a new array sized by the iterator's real count; an empty result returns the shared
 * array a.
 */
fun a(collection: Collection<*>): Array<Any?> {
    // Arrays.copyOfでコレクションの要素を配列へ
    var arr: Array<Any?>
    val size = collection.size
    if (size != 0) {
        val `is` = collection.iterator()
        if (`is`.hasNext()) {
            arr = arrayOfNulls(size)
            var i = 0
            while (true) {
                (i + 1).let {
                    arr[i] = `is`.next()
                    // The iterator gave more than size promised, so grow while elements remain.
                    if (it >= arr.size) {
                        if (!`is`.hasNext()) {
                            return arr
                        }
                        // Grows by about half: at 10 elements, (10 * 3 + 1) ushr 1 = 15.
                        var newCapacity = it * 3 + 1 ushr 1
                        // If it * 3 + 1 overflows, the result is not larger, so cap near
                        // Int.MAX_VALUE or fail.
                        if (newCapacity <= it) {
                            if (it >= 2147483645)
                                throw OutOfMemoryError()
                            newCapacity = 2147483645
                        }
                        arr = arr.copyOf(newCapacity)
                    } else if (!`is`.hasNext()) {
                        // The iterator ended early, so trim to the elements actually read.
                        arr = arr.copyOf(it)
                        return arr
                    }
                    i = it
                }
            }
        }
    }
    arr = a
    return arr
}

/**
 * Copies the collection into the given array when it is large enough,
 * otherwise into a new array of the same component type.
 */
fun b(collection: Collection<*>, items: Array<Any?>?): Array<Any?> {
    // A null target array is rejected before anything is written.
    if (items == null) throw NullPointerException()

    var array: Array<Any?> = items
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            // Per the Collection.toArray convention, a null after the last element marks the end.
            array[0] = null
        }
    } else {
        val ia: Iterator<*> = collection.iterator()
        if (ia.hasNext()) {

            var a = if (size <= array.size) {
                array
            } else {
                // Too small: allocate a new array with the same runtime component type.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                a[i++] = ia.next()
                if (i >= a.size) {
                    if (!ia.hasNext()) {
                        array = a
                        break
                    }

                    // grow by about half
                    var newCapacity = i * 3 + 1 ushr 1

                    if (newCapacity <= i) {
                        if (i >= 2147483645)
                            throw OutOfMemoryError() // overflow

                        newCapacity = 2147483645

                    }

                    a = a.copyOf(newCapacity)
                } else if (!ia.hasNext()) {
                    // Only a new array is trimmed; the caller's array keeps its length and gets a
                    // null terminator.
                    if (a !== array) {
                        array = a.copyOf(i)

                    } else {
                        array[i] = null
                    }
                    break
                }
            }
        } else if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
