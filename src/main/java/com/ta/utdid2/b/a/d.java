/*
 * Keeps key-value maps for named files in one directory, with one cached instance of the nested
 * store a per file. The helper e reads each map from, and writes it to, "<name>.xml". Loading
 * through a(String, int) returns the cached store unless it is marked stale; otherwise it restores
 * a leftover ".bak" copy, parses the file and installs or refreshes the map. Changes go through
 * the editor a_2, whose commit applies them to the store's map, rewrites the file and then marks
 * the store stale. The static lock b is shared by every instance and guards both the cache and
 * commits.
 */
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class d {
    /**
     * Static lock shared by all instances of d; held while the cache a_5 is read or changed and
     * for the whole of each commit, so a commit never overlaps a cache lookup.
     */
    private static final Object b = new Object();
    /**
     * Instance lock guarding reads of the directory a_6.
     */
    private final Object a_4 = new Object();
    /**
     * Cache of stores keyed by their ".xml" file, so repeated loads of one name share one store.
     */
    private HashMap<File, a> a_5;
    private File a_6;

    /**
     * Store for one file: the parsed map a_4, the file b and its ".bak" path c_4, a stale flag g
     * and weakly held listeners a_5; readers synchronize on the store itself.
     */
    private static final class a implements b {
        private static final Object c = new Object();
        /**
         * Stale flag, set after each successful commit; while it is true, loading the same name
         * rereads the file.
         */
        private boolean g;
        private final File b;
        private final File c_4;
        private final int b_4;
        private Map a_4;
        /**
         * Listeners are weak keys, so registering a listener does not by itself keep it reachable.
         */
        private WeakHashMap<b_2, Object> a_5;

        /**
         * Editor that stages changes in its own map b and applies them to the enclosing store only
         * in commit; each method synchronizes on the editor and returns it, so calls can be
         * chained.
         */
        public final class a_2 implements b.a {
            /**
             * Staged changes: either a value to store or the editor itself as a removal marker; a
             * later call for the same key replaces the earlier one.
             */
            private final Map<String, Object> b;
            /**
             * Set by b() so the store's map is emptied before the staged changes are applied.
             */
            private boolean h;

            public a_2()
            {
                this.b = new HashMap();
                this.h = false;
            }

            public b.a a(String key, String value) {
                synchronized(this) {
                    this.b.put(key, value);
                    return this;
                }
            }

            /**
             * Primitives are boxed as staged, so a value staged as int comes back as an Integer,
             * which getLong's cast to Long does not accept.
             */
            public b.a a(String key, int value) {
                synchronized(this) {
                    this.b.put(key, Integer.valueOf(value));
                    return this;
                }
            }

            public b.a a(String key, long value) {
                synchronized(this) {
                    this.b.put(key, Long.valueOf(value));
                    return this;
                }
            }

            public b.a a(String key, float value) {
                synchronized(this) {
                    this.b.put(key, Float.valueOf(value));
                    return this;
                }
            }

            public b.a a(String key, boolean value) {
                synchronized(this) {
                    this.b.put(key, Boolean.valueOf(value));
                    return this;
                }
            }

            // The editor itself marks a key for removal
            public b.a a(String key) {
                synchronized(this) {
                    this.b.put(key, this);
                    return this;
                }
            }

            /**
             * Only requests the clear; the map is emptied at commit time before staged entries are
             * applied, so values staged on this editor survive it.
             */
            public b.a b() {
                synchronized(this) {
                    this.h = true;
                    return this;
                }
            }

            /**
             * Applies staged changes under the static lock, writes the file with d(), and notifies
             * listeners only after releasing that lock; returns whether the write succeeded. The
             * in-memory map is changed even when the write fails.
             */
            public boolean commit() {
                int i;
                List listenersModified = null;
                Set keysModified = null;
                boolean ret;

                synchronized(d.b) {
                    // i is 1 when any listener is registered; the listeners are copied here, so
                    // notification later works on a snapshot taken under the lock.
                    i = d.a.this.a_5.size() > 0 ? 1 : 0;
                    if (i != 0) {
                        listenersModified = new ArrayList();
                        keysModified = new HashSet(d.a.this.a_5.keySet());
                    }

                    synchronized(this) {
                        // Clearing comes first, so after b() plus a("k", "v") on one editor the
                        // map holds only k.
                        if (h) {
                            d.a.this.a_4.clear();
                            h = false;
                        }

                        for(Iterator iterator = b.entrySet().iterator(); iterator.hasNext(); ) {
                            Entry entry = (Entry) iterator.next();
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            if (value == this) {
                                d.a.this.a_4.remove(key);
                            } else {
                                d.a.this.a_4.put(key, value);
                            }

                            // Every staged key is recorded, including removed keys and keys whose
                            // value did not change.
                            if (i != 0) {
                                listenersModified.add(key);
                            }
                        }

                        // Emptied so the editor can be reused for a new batch.
                        b.clear();
                    }

                    ret = d.a.this.d();
                    // Marking the store stale on success makes the next load of this name reread
                    // the file from disk.
                    if (ret) {
                        d.a.this.a(true);
                    }
                }

                if (i != 0) {
                    // Keys are walked from the end of the list backwards, and each key is sent to
                    // every listener in the snapshot with this store as the source.
                    for(int index = listenersModified.size() - 1; index >= 0; --index) {
                        String changedKey = (String) listenersModified.get(index);
                        for (b_2 listener : (Set<b_2>) keysModified) {
                            if (listener != null) {
                                listener.a(d.a.this, changedKey);
                            }
                        }
                    }
                }

                return ret;
            }
        }

        /**
         * A null initial map starts the store empty.
         */
        a(File file, int mode, Map initialContents) {
            this.g = false;
            this.b = file;
            this.c_4 = d.a(file);
            this.b_4 = mode;
            this.a_4 = (Map)(initialContents == null ? new HashMap() : initialContents);
            this.a_5 = new WeakHashMap();
        }

        @Override
        public boolean a_5() {
            return this.b != null && new File(this.b.getAbsolutePath()).exists();
        }

        public void a(boolean stale) {
            synchronized(this) {
                this.g = stale;
            }
        }

        public boolean c() {
            synchronized(this) {
                return this.g;
            }
        }

        /**
         * A null map is ignored, so a failed reread keeps the old contents.
         */
        public void a(Map map) {
            if (map != null) {
                synchronized(this) {
                    this.a_4 = map;
                }
            }
        }

        /**
         * Returns a copy, so callers cannot change the store's map through it.
         */
        public Map<String, ?> getAll() {
            synchronized(this) {
                return new HashMap(this.a_4);
            }
        }

        /**
         * A missing key or a null value gives defValue; the stored value must be a String for the
         * cast.
         */
        public String getString(String key, String defValue) {
            synchronized(this) {
                String v = (String)this.a_4.get(key);
                return v != null?v:defValue;
            }
        }

        /**
         * A missing key gives defValue; the stored value must be a Long for the cast.
         */
        public long getLong(String key, long defValue) {
            synchronized(this) {
                Long v = (Long)this.a_4.get(key);
                return (long)(v != null?v.longValue():defValue);
            }
        }

        public b.a a() {
            return new a_2();
        }

        /**
         * If the first open fails, creates the parent directory one level deep with mkdir and
         * tries once more; returns null when mkdir fails or the second open also fails.
         */
        private FileOutputStream a(File file) {
            FileOutputStream str = null;

            try {
                str = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                File parent = file.getParentFile();
                if (!parent.mkdir()) {
                    return null;
                }

                try {
                    str = new FileOutputStream(file);
                } catch (FileNotFoundException ex2) {
                    ;
                }
            }

            return str;
        }

        /**
         * Writes the map while keeping a backup. The main file is first moved to ".bak", unless a
         * backup already exists; in that case the backup is kept as the last good copy and the
         * main file is dropped. After a full write the backup is deleted. On any exception the
         * partial main file is deleted, leaving the backup for the next load to restore.
         */
        private boolean d() {
            if (this.b.exists()) {
                if (!this.c_4.exists()) {
                    // If the rename fails, nothing is written and the old file stays as it was.
                    if (!this.b.renameTo(this.c_4)) {
                        return false;
                    }
                } else {
                    this.b.delete();
                }
            }
            try {
                FileOutputStream foutos = this.a(this.b);
                if (foutos == null) {
                    return false;
                } else {
                    e.a(this.a_4, foutos);
                    foutos.close();
                    this.c_4.delete();
                    return true;
                }
            } catch (Exception ex) {
                if (this.b.exists()) {
                    this.b.delete();
                }

                return false;
            }
        }

    }

    /**
     * Only checks the string; the directory is neither created nor checked on disk here.
     */
    public d(String directory) {
        this.a_5 = new HashMap();
        if(directory != null && directory.length() > 0) {
            this.a_6 = new File(directory);
        } else {
            throw new RuntimeException("Directory can not be empty");
        }
    }

    /**
     * Keeps every file directly inside the directory: a name holding the platform separator, such
     * as "a/b" on Unix, throws IllegalArgumentException.
     */
    private File a(File directory, String name) {
        if(name.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("File " + name + " contains a path separator");
        } else {
            return new File(directory, name);
        }
    }

    private File a() {
        synchronized(this.a_4) {
            return this.a_6;
        }
    }

    /**
     * Maps a name to a file in the directory; for example, "prefs" becomes "prefs.xml".
     */
    private File b(String key) {
        return this.a(this.a(), key + ".xml");
    }

    /**
     * Loads the file only when no store is cached or the cached one is stale; the disk work runs
     * outside the static lock, between two locked sections.
     */
    public b a(String key, int mode) {
        File file = this.b(key);
        a cachePreferences;
        synchronized(b) {
            cachePreferences = this.a_5.get(file);
            if(cachePreferences != null && !cachePreferences.c()) {
                return cachePreferences;
            }
        }

        // A leftover backup means the last write did not finish, so it replaces the main file
        // before reading.
        File backup = a(file);
        if(backup.exists()) {
            file.delete();
            backup.renameTo(file);
        }

        HashMap map = null;
        // map stays null when the file is missing, unreadable or fails to parse.
        if(file.exists() && file.canRead())
        {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                map = e.a(stream);
                stream.close();
            } catch (XmlPullParserException ex) {
                // The file could not be parsed; read it through once more
                try {
                    stream = new FileInputStream(file);
                    stream.read(new byte[stream.available()]);
                } catch (Exception ex2) {
                    // do nothing
                }
            } catch (Exception ex) {
                // do nothing
            }
            finally {
                // Closes the stream on every path, including after the close on success.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable ex){
                        // do nothing
                    }
                }
            }
        }

        synchronized(b) {
            // For a stale cached store only its map is replaced, and a null map leaves the old
            // contents; the stale flag keeps its value.
            if(cachePreferences != null) {
                cachePreferences.a((Map)map);
            } else {
                // Looked up again because another thread may have added a store for this file
                // while the lock was released; mode applies only to a newly created store.
                cachePreferences = this.a_5.get(file);
                if(cachePreferences == null) {
                    cachePreferences = new a(file, mode, (Map)map);
                    this.a_5.put(file, cachePreferences);
                }
            }
        }

        return cachePreferences;
    }

    /**
     * Backup path is the full path plus ".bak"; for example, "dir/prefs.xml" becomes
     * "dir/prefs.xml.bak".
     */
    private static File a(File file) {
        return new File(file.getPath() + ".bak");
    }
}
