/*
 * Numeric codes shared with the service: ResType for kinds of resource and StageType for the
 * stages a program holds. Res and Stage values are matched against these codes. The widget codes
 * are written in hex, 0x5A to 0x5C, which is 90 to 92.
 */
package com.lorvono.xdzl.model;

import java.util.Arrays;

public class ProgramConst {
    public enum ResType {
        main(88),
        live(1),
        material(2),
        danmanku(3),
        activity(4),
        item(5),
        coupon(6),
        video(11),
        widgetSchedule(0x5B),
        widgetPoster(0x5A),
        widgetContact(0x5C);
        int type;

        ResType(int type) {
            this.type = type;
        }

        public int getType() { return type; }
    }

    public enum StageType {

        Live(1),     //直播
        Persention(2),               //宣传
        Danmaku(3),                          //弹幕
        Activity(4),                         //活动
        Widget(5);                            //小组件

        private int type;

        StageType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Linear search by code. An unknown code returns null, e.g. as(9) is null.
         */
        public static StageType as(int stageType) {
            return Arrays.stream(StageType.values())
                    .filter(v -> v.getType()==stageType)
                    .findFirst()
                    .orElse(null);
        }
    }
}
