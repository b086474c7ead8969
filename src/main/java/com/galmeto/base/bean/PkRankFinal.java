/*
 * Carries two InfoEntity records, sInfo and rInfo, across Android Parcel boundaries. Each record
 * holds one side's score, level, win data and a list of UidOfDataEntity entries. Writing nests
 * three levels: the outer object hands each InfoEntity to writeParcelable, InfoEntity writes its
 * scalars and then its list through writeTypedList, and each list element writes its own four
 * fields. Reading replays the same sequence through the CREATOR objects, so each write order and
 * its matching read order must stay identical.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PkRankFinal implements Parcelable {

    /**
     * Framework entry point for unparceling: createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<PkRankFinal> CREATOR = new Creator<PkRankFinal>() {
        @Override
        public PkRankFinal createFromParcel(Parcel in) {
            return new PkRankFinal(in);
        }

        @Override
        public PkRankFinal[] newArray(int size) {
            return new PkRankFinal[size];
        }
    };

    private InfoEntity sInfo;
    private InfoEntity rInfo;

    /**
     * Leaves both records null until the setters run; writeToParcel still works then, because
     * writeParcelable records a null marker and readParcelable gives null back.
     */
    public PkRankFinal() {
    }

    /**
     * Reads sInfo before rInfo because writeToParcel writes them in that order, and swapping
     * either side would hand each field the other's data. The InfoEntity class loader is passed so
     * that the class name stored by writeParcelable can be resolved when reading.
     */
    protected PkRankFinal(Parcel in) {
        sInfo = in.readParcelable(InfoEntity.class.getClassLoader());
        rInfo = in.readParcelable(InfoEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sInfo, flags);
        dest.writeParcelable(rInfo, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public InfoEntity getsInfo() {
        return sInfo;
    }

    public void setsInfo(InfoEntity sInfo) {
        this.sInfo = sInfo;
    }

    public InfoEntity getrInfo() {
        return rInfo;
    }

    public void setrInfo(InfoEntity rInfo) {
        this.rInfo = rInfo;
    }


    /**
     * Per-side record whose parcel layout is uid, score, scoreChange, level, nickname, is_win,
     * winTimes, avatar, the uidOfData list, then is_protect. Any new field must be added at the
     * same position in both the Parcel constructor and writeToParcel.
     */
    public static class InfoEntity implements Parcelable {

        private int uid;
        private int score;
        private String scoreChange;
        private int level;
        private String nickname;
        private int is_win;
        private int winTimes;
        private String avatar;
        private List<UidOfDataEntity> uidOfData;
        private int is_protect;

        /**
         * Leaves every int at 0 and every String and the list at null.
         */
        protected InfoEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. The list comes back through
         * UidOfDataEntity.CREATOR as a new ArrayList, or as null when a null list was written.
         */
        protected InfoEntity(Parcel in) {
            uid = in.readInt();
            score = in.readInt();
            scoreChange = in.readString();
            level = in.readInt();
            nickname = in.readString();
            is_win = in.readInt();
            winTimes = in.readInt();
            avatar = in.readString();
            uidOfData = in.createTypedArrayList(UidOfDataEntity.CREATOR);
            is_protect = in.readInt();
        }

        /**
         * The flags argument goes unused here because every field is written directly as an int, a
         * String or a typed list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeInt(score);
            dest.writeString(scoreChange);
            dest.writeInt(level);
            dest.writeString(nickname);
            dest.writeInt(is_win);
            dest.writeInt(winTimes);
            dest.writeString(avatar);
            // writeTypedList writes the element count and then each element's own writeToParcel,
            // or -1 for a null list, which createTypedArrayList turns back into null.
            dest.writeTypedList(uidOfData);
            dest.writeInt(is_protect);
        }


        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setScoreChange(String scoreChange) {
            this.scoreChange = scoreChange;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIs_win(int is_win) {
            this.is_win = is_win;
        }

        public void setWinTimes(int winTimes) {
            this.winTimes = winTimes;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUidOfData(List<UidOfDataEntity> uidOfData) {
            this.uidOfData = uidOfData;
        }

        public int getUid() {
            return uid;
        }

        public int getScore() {
            return score;
        }

        public String getScoreChange() {
            return scoreChange;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getIs_win() {
            return is_win;
        }

        public int getWinTimes() {
            return winTimes;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<UidOfDataEntity> getUidOfData() {
            return uidOfData;
        }

        public int getIs_protect() {
            return is_protect;
        }

        public void setIs_protect(int is_protect) {
            this.is_protect = is_protect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };


        /**
         * Entry in uidOfData holding a uid, a shell value, a nickname and an avatar. Its parcel
         * layout is those four fields in that order, mirrored by the Parcel constructor and
         * writeToParcel.
         */
        public static class UidOfDataEntity implements Parcelable {

            private int uid;
            private int shell;
            private String nickname;
            private String avatar;

            /** For the JSON parser (the 90019 settlement message). */
            protected UidOfDataEntity() {
            }

            /**
             * Reads uid, shell, nickname and avatar, matching writeToParcel one for one.
             */
            protected UidOfDataEntity(Parcel in) {
                uid = in.readInt();
                shell = in.readInt();
                nickname = in.readString();
                avatar = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(uid);
                dest.writeInt(shell);
                dest.writeString(nickname);
                dest.writeString(avatar);
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setShell(int shell) {
                this.shell = shell;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUid() {
                return uid;
            }

            public int getShell() {
                return shell;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            @Override
            public int describeContents() {
                return 0;
            }
            /**
             * Used by InfoEntity's createTypedArrayList to rebuild each list element.
             */
            public static final Creator<UidOfDataEntity> CREATOR = new Creator<UidOfDataEntity>() {
                @Override
                public UidOfDataEntity createFromParcel(Parcel in) {
                    return new UidOfDataEntity(in);
                }

                @Override
                public UidOfDataEntity[] newArray(int size) {
                    return new UidOfDataEntity[size];
                }
            };
        }
    }

}
