package com.telvavan.tankherobeta;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bigrock=0x7f040000;
        public static final int canon_fire_a=0x7f040001;
        public static final int countdown=0x7f040002;
        public static final int explosion_a=0x7f040003;
        public static final int explosion_b=0x7f040004;
        public static final int menu=0x7f040005;
        public static final int sudden_defeat=0x7f040006;
        public static final int victory=0x7f040007;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
