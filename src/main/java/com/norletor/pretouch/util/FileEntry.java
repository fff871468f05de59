/*
 * Holds mutable data for one file: name, path, timestamp, a checked flag, and label, size and
 * position set through public fields. Equality compares timestamp, name and path only, so checked,
 * label, size and position never affect it.
 */
package com.norletor.pretouch.util;

public class FileEntry {

    public boolean checked;
    public long timestamp;
    public String path;
    public String name;
    public String label;
    public int size;
    public int position = 0;

    public FileEntry() {
    }

    public FileEntry(String name, String path, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FileEntry)) {
            return false;
        }
        FileEntry f = (FileEntry) o;
        if (timestamp != f.timestamp) {
            return false;
        }
        // A null name or path on this entry, as the no-argument constructor leaves them, throws
        // NullPointerException; nulls on the other entry just give false.
        if (!name.equals(f.name)) {
            return false;
        }
        return path.equals(f.path);
    }

    public void setChecked(boolean choice) {
        this.checked = choice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
