/*
 * Collects command-line arguments as strings through chained append calls, each returning the same
 * list, and joins them with spaces for display.
 */
package com.norletor.pretouch.ffmpeg

class CmdList : ArrayList<String>() {

    fun append(s: String): CmdList {
        add(s)
        return this
    }

    fun append(i: Int): CmdList {
        add(i.toString())
        return this
    }

    fun append(f: Float): CmdList {
        add(f.toString() + "")
        return this
    }

    /**
     * Items that are empty or contain only spaces are dropped, and the rest are kept unchanged, so
     * " -y" is added with its spaces.
     */
    fun append(ss: Array<String>): CmdList {
        for (item in ss) {
            // skip entries that consist only of spaces
            if (item.replace(" ", "") != "") {
                add(item)
            }
        }
        return this
    }

    fun append(sb: StringBuilder): CmdList {
        add(sb.toString())
        return this
    }

    /**
     * Every item gets a leading space, so ["-i", "a.mp4"] becomes " -i a.mp4" and an empty list
     * gives "".
     */
    override fun toString(): String {
        val sInfo = StringBuilder()
        for (info in this) {
            sInfo.append(" ").append(info)
        }
        return sInfo.toString()
    }

}
