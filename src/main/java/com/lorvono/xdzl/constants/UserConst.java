package com.lorvono.xdzl.constants;

/**
 * Owner and group kinds. The same "ownerType" parameter carries GroupType values in
 * Program.toRequestParams and OwnerType values in MaterialServiceImpl.makeParams, so the codes
 * coincide: individual == user (1), company == group (2).
 */
public class UserConst {

    public enum OwnerType {
        user(1),
        group(2);

        private int value;

        OwnerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GroupType {
        individual(1),
        company(2);

        private int value;

        GroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
