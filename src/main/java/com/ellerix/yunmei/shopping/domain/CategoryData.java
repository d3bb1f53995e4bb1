/*
 * Holds a status flag, a message and a list of category entries, each with an id, a name, two
 * image strings, a note and a sort value; toString nests each entry's own toString.
 */
package com.ellerix.yunmei.shopping.domain;

import java.util.ArrayList;

public class CategoryData {
    public boolean status;
    public String msg;
    public ArrayList<Catgory> Data;

    @Override
    public String toString() {
        return "CategoryData{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * As a non-static inner class, every Catgory keeps a reference to an enclosing CategoryData;
     * its toString leaves out show_img.
     */
    public class  Catgory{
        public int cat_id;
        public String cat_name;
        public String cat_img;
        public String show_img;
        public String cat_note;
        public int sort;

        @Override
        public String toString() {
            return "Catgory{" +
                    "cat_id=" + cat_id +
                    ", cat_name='" + cat_name + '\'' +
                    ", cat_img='" + cat_img + '\'' +
                    ", cat_note='" + cat_note + '\'' +
                    ", sort=" + sort +
                    '}';
        }
    }
}
