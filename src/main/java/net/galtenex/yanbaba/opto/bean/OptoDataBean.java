/*
 * Holds one record made of identifiers, personal details, many String values in L and R pairs,
 * free-text notes, a nickname, an avatar, six image slots and two boolean flags. Every field has a
 * plain getter and setter, and the record passes between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor walk the fields in one fixed sequence that
 * differs from the declaration order, so the two must be edited together. The static page_num
 * stays outside that scheme: all instances share one value and it is never parcelled.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OptoDataBean implements Parcelable {
    private String optometristId;//验光id
    private String optoName;//验光名称
    private String checkState;//签到状态
    private String time;//时间
    /**
     * A plain flag that nothing in this class interprets; it is parcelled as a single byte.
     */
    private boolean state;
    /**
     * Setting false here only repeats the boolean default; the Parcel constructor overwrites it
     * with the parcelled byte.
     */
    private boolean isEmpty = false;

    private String orderId;//订单id string
    private String sex;//性别
    private String age;//年龄string
    private String serialNumber;//订单编号
    private String profession;//职业 string
    private String mainEye;//主视眼 string
    /**
     * Declared here but parcelled much later, after avatar, so position in the parcel comes from
     * writeToParcel, not from this list.
     */
    private String nakedEyeL;
    private String nakedEyeR;

    private String glasses;//眼镜情况 string
    private String eye_history;//有无眼疾 string
    private String opticians;//隐形眼镜 string
    private String odSphericalL;//球镜 string

    /**
     * Every value from here down is a String, so this class does no numeric parsing or range
     * checks; empty or null values pass through unchanged.
     */
    private String odSphericalR;
    private String odLenticularL;//柱镜
    private String odLenticularR;
    private String odAxialL; //轴位
    private String odAxialR;
    private String odRedressL;//矫正视力
    private String odRedressR;
    private String lunSphericalL;//球镜
    private String lunSphericalR;
    private String lunLenticularL;//柱镜
    private String lunLenticularR;
    private String lunAxialL;//轴位
    private String lunAxialR;
    private String lunIpdL;//瞳距
    private String lunIpdR;
    private String lunRedressL;
    private String lunRedressR;
    /**
     * The pupil and add pairs are appended near the end of the parcel, after the naked-eye pair,
     * rather than next to the other lun values.
     */
    private String lun_pupil_l;//瞳孔
    private String lun_pupil_r;
    private String lun_add_l;//附加
    private String lun_add_r;
    private String discussTd;//讨论瞳孔
    private String discuss;//说明
    private String submitDate;//执行

    private String nickname;//客户昵称
    private String avatar;//客户头像
    /**
     * Written after lun_add_r and before the image slots, although it is declared after avatar.
     */
    private String data_id;
    /**
     * Six image slots kept as separate fields; each one is parcelled individually in the last six
     * positions.
     */
    private String optist_pic0;
    private String optist_pic1;
    private String optist_pic2;
    private String optist_pic3;
    private String optist_pic4;
    private String optist_pic5;

    public String getLun_add_l() {
        return lun_add_l;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setLun_add_l(String lun_add_l) {
        this.lun_add_l = lun_add_l;
    }

    public String getLun_add_r() {
        return lun_add_r;
    }

    public void setLun_add_r(String lun_add_r) {
        this.lun_add_r = lun_add_r;
    }

    public String getLun_pupil_l() {
        return lun_pupil_l;
    }

    public void setLun_pupil_l(String lun_pupil_l) {
        this.lun_pupil_l = lun_pupil_l;
    }

    public String getLun_pupil_r() {
        return lun_pupil_r;
    }

    public void setLun_pupil_r(String lun_pupil_r) {
        this.lun_pupil_r = lun_pupil_r;
    }

    /**
     * Static, so a single value is shared by every instance and is not tied to any one record.
     * writeToParcel leaves it out, so a record rebuilt in another process sees whatever page_num
     * holds there, not the sender's value.
     */
    public static String page_num;

    public static String getPage_num() {
        return page_num;
    }

    public static void setPage_num(String page_num) {
        OptoDataBean.page_num = page_num;
    }

    public String getOptometristId() {
        return optometristId;
    }

    public String getNakedEyeL() {
        return nakedEyeL;
    }

    public void setNakedEyeL(String nakedEyeL) {
        this.nakedEyeL = nakedEyeL;
    }

    public String getNakedEyeR() {
        return nakedEyeR;
    }

    public void setNakedEyeR(String nakedEyeR) {
        this.nakedEyeR = nakedEyeR;
    }

    public void setOptometristId(String optometristId) {
        this.optometristId = optometristId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDiscuss() {
        return discuss;
    }

    public void setDiscuss(String discuss) {
        this.discuss = discuss;
    }

    public String getDiscussTd() {
        return discussTd;
    }

    public void setDiscussTd(String discussTd) {
        this.discussTd = discussTd;
    }

    public String getEye_history() {
        return eye_history;
    }

    public void setEye_history(String eye_history) {
        this.eye_history = eye_history;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getLunAxialL() {
        return lunAxialL;
    }

    public void setLunAxialL(String lunAxialL) {
        this.lunAxialL = lunAxialL;
    }

    public String getLunAxialR() {
        return lunAxialR;
    }

    public void setLunAxialR(String lunAxialR) {
        this.lunAxialR = lunAxialR;
    }

    public String getLunIpdL() {
        return lunIpdL;
    }

    public void setLunIpdL(String lunIpdL) {
        this.lunIpdL = lunIpdL;
    }

    public String getLunIpdR() {
        return lunIpdR;
    }

    public void setLunIpdR(String lunIpdR) {
        this.lunIpdR = lunIpdR;
    }

    public String getLunLenticularL() {
        return lunLenticularL;
    }

    public void setLunLenticularL(String lunLenticularL) {
        this.lunLenticularL = lunLenticularL;
    }

    public String getLunLenticularR() {
        return lunLenticularR;
    }

    public void setLunLenticularR(String lunLenticularR) {
        this.lunLenticularR = lunLenticularR;
    }

    public String getLunRedressL() {
        return lunRedressL;
    }

    public void setLunRedressL(String lunRedressL) {
        this.lunRedressL = lunRedressL;
    }

    public String getLunRedressR() {
        return lunRedressR;
    }

    public void setLunRedressR(String lunRedressR) {
        this.lunRedressR = lunRedressR;
    }

    public String getLunSphericalL() {
        return lunSphericalL;
    }

    public void setLunSphericalL(String lunSphericalL) {
        this.lunSphericalL = lunSphericalL;
    }

    public String getLunSphericalR() {
        return lunSphericalR;
    }

    public void setLunSphericalR(String lunSphericalR) {
        this.lunSphericalR = lunSphericalR;
    }

    public String getMainEye() {
        return mainEye;
    }

    public void setMainEye(String mainEye) {
        this.mainEye = mainEye;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOdAxialL() {
        return odAxialL;
    }

    public void setOdAxialL(String odAxialL) {
        this.odAxialL = odAxialL;
    }

    public String getOdAxialR() {
        return odAxialR;
    }

    public void setOdAxialR(String odAxialR) {
        this.odAxialR = odAxialR;
    }

    public String getOdLenticularL() {
        return odLenticularL;
    }

    public void setOdLenticularL(String odLenticularL) {
        this.odLenticularL = odLenticularL;
    }

    public String getOdLenticularR() {
        return odLenticularR;
    }

    public void setOdLenticularR(String odLenticularR) {
        this.odLenticularR = odLenticularR;
    }

    public String getOdRedressL() {
        return odRedressL;
    }

    public void setOdRedressL(String odRedressL) {
        this.odRedressL = odRedressL;
    }

    public String getOdRedressR() {
        return odRedressR;
    }

    public void setOdRedressR(String odRedressR) {
        this.odRedressR = odRedressR;
    }

    public String getOdSphericalL() {
        return odSphericalL;
    }

    public void setOdSphericalL(String odSphericalL) {
        this.odSphericalL = odSphericalL;
    }

    public String getOdSphericalR() {
        return odSphericalR;
    }

    public void setOdSphericalR(String odSphericalR) {
        this.odSphericalR = odSphericalR;
    }

    public String getOpticians() {
        return opticians;
    }

    public void setOpticians(String opticians) {
        this.opticians = opticians;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    /**
     * The getter is isEmpty() and the setter is setIsEmpty, so the two names are not the usual
     * matching pair.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getOptoName() {
        return optoName;
    }

    public void setOptoName(String optoName) {
        this.optoName = optoName;
    }

    public String getCheckState() {
        return checkState;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Leaves every String null and both flags false until callers fill the fields through the
     * setters.
     */
    public OptoDataBean() {
    }
    public String getOptist_pic0() {
        return optist_pic0;
    }

    public void setOptist_pic0(String optist_pic0) {
        this.optist_pic0 = optist_pic0;
    }

    public String getOptist_pic1() {
        return optist_pic1;
    }

    public void setOptist_pic1(String optist_pic1) {
        this.optist_pic1 = optist_pic1;
    }

    public String getOptist_pic2() {
        return optist_pic2;
    }

    public void setOptist_pic2(String optist_pic2) {
        this.optist_pic2 = optist_pic2;
    }

    public String getOptist_pic3() {
        return optist_pic3;
    }

    public void setOptist_pic3(String optist_pic3) {
        this.optist_pic3 = optist_pic3;
    }

    public String getOptist_pic4() {
        return optist_pic4;
    }

    public void setOptist_pic4(String optist_pic4) {
        this.optist_pic4 = optist_pic4;
    }

    public String getOptist_pic5() {
        return optist_pic5;
    }

    public void setOptist_pic5(String optist_pic5) {
        this.optist_pic5 = optist_pic5;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the one special kind of content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: four strings, two flag bytes, then only strings. The constructor reads in
        // this same order. For example, if a field were written here after optometristId but not
        // read back, optoName would receive that value, checkState would receive optoName's, and
        // so on, with every later field shifted by one down to optist_pic5.
        dest.writeString(this.optometristId);
        dest.writeString(this.optoName);
        dest.writeString(this.checkState);
        dest.writeString(this.time);
        // Booleans go out as single bytes, 1 for true and 0 for false. With state true and isEmpty
        // false, the bytes 1 and then 0 follow time in the parcel.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEmpty ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderId);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.serialNumber);
        dest.writeString(this.profession);
        dest.writeString(this.mainEye);
        dest.writeString(this.glasses);
        dest.writeString(this.eye_history);
        dest.writeString(this.opticians);
        dest.writeString(this.odSphericalL);
        dest.writeString(this.odSphericalR);
        dest.writeString(this.odLenticularL);
        dest.writeString(this.odLenticularR);
        dest.writeString(this.odAxialL);
        dest.writeString(this.odAxialR);
        dest.writeString(this.odRedressL);
        dest.writeString(this.odRedressR);
        dest.writeString(this.lunSphericalL);
        dest.writeString(this.lunSphericalR);
        dest.writeString(this.lunLenticularL);
        dest.writeString(this.lunLenticularR);
        dest.writeString(this.lunAxialL);
        dest.writeString(this.lunAxialR);
        dest.writeString(this.lunIpdL);
        dest.writeString(this.lunIpdR);
        dest.writeString(this.lunRedressL);
        dest.writeString(this.lunRedressR);
        dest.writeString(this.discussTd);
        dest.writeString(this.discuss);
        dest.writeString(this.submitDate);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        // The naked-eye pair, the pupil and add pairs, and data_id all come after avatar here, out
        // of declaration order; the constructor mirrors this exact position.
        dest.writeString(this.nakedEyeL);
        dest.writeString(this.nakedEyeR);
        dest.writeString(this.lun_pupil_l);
        dest.writeString(this.lun_pupil_r);
        dest.writeString(this.lun_add_l);
        dest.writeString(this.lun_add_r);
        dest.writeString(this.data_id);
        // The six image slots are the final entries, so a field appended after them must be read
        // after optist_pic5 as well.
        dest.writeString(this.optist_pic0);
        dest.writeString(this.optist_pic1);
        dest.writeString(this.optist_pic2);
        dest.writeString(this.optist_pic3);
        dest.writeString(this.optist_pic4);
        dest.writeString(this.optist_pic5);
    }

    /**
     * Rebuilds a record from a parcel written by writeToParcel. Each read takes the next value in
     * order, so this list must match the writer exactly; a null string written there is read back
     * as null.
     */
    private OptoDataBean(Parcel in) {
        this.optometristId = in.readString();
        this.optoName = in.readString();
        this.checkState = in.readString();
        this.time = in.readString();
        // Any nonzero byte becomes true, so the 1 and 0 written above come back as true and false.
        this.state = in.readByte() != 0;
        this.isEmpty = in.readByte() != 0;
        this.orderId = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.serialNumber = in.readString();
        this.profession = in.readString();
        this.mainEye = in.readString();
        this.glasses = in.readString();
        this.eye_history = in.readString();
        this.opticians = in.readString();
        this.odSphericalL = in.readString();
        this.odSphericalR = in.readString();
        this.odLenticularL = in.readString();
        this.odLenticularR = in.readString();
        this.odAxialL = in.readString();
        this.odAxialR = in.readString();
        this.odRedressL = in.readString();
        this.odRedressR = in.readString();
        this.lunSphericalL = in.readString();
        this.lunSphericalR = in.readString();
        this.lunLenticularL = in.readString();
        this.lunLenticularR = in.readString();
        this.lunAxialL = in.readString();
        this.lunAxialR = in.readString();
        this.lunIpdL = in.readString();
        this.lunIpdR = in.readString();
        this.lunRedressL = in.readString();
        this.lunRedressR = in.readString();
        this.discussTd = in.readString();
        this.discuss = in.readString();
        this.submitDate = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        // Reads the naked-eye pair at the same position where writeToParcel put it, after avatar,
        // not where the fields are declared.
        this.nakedEyeL = in.readString();
        this.nakedEyeR = in.readString();
        this.lun_pupil_l = in.readString();
        this.lun_pupil_r = in.readString();
        this.lun_add_l = in.readString();
        this.lun_add_r = in.readString();
        this.data_id = in.readString();
        this.optist_pic0 = in.readString();
        this.optist_pic1 = in.readString();
        this.optist_pic2 = in.readString();
        this.optist_pic3 = in.readString();
        this.optist_pic4 = in.readString();
        this.optist_pic5 = in.readString();
    }

    /**
     * createFromParcel passes the parcel to the private constructor, which is the only path back
     * from a parcel to an instance. newArray allocates an array of this type whose slots start as
     * null.
     */
    public static final Creator<OptoDataBean> CREATOR = new Creator<OptoDataBean>() {
        @Override
        public OptoDataBean createFromParcel(Parcel source) {
            return new OptoDataBean(source);
        }

        @Override
        public OptoDataBean[] newArray(int size) {
            return new OptoDataBean[size];
        }
    };
}
