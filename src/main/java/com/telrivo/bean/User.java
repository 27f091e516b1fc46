/*
 * Serializable profile record for one user, carrying account, location, profile text, image, push
 * and notification fields plus nested UserImage and PostsAlbum lists. Most String and numeric
 * getters replace null with an empty string or zero, so callers can format the values without null
 * checks. Dates, lists and several String fields are returned as stored and may be null. getDist
 * is the one getter with logic: it normalizes the stored distance and writes the result back into
 * the field, so reading it changes state.
 */
package com.telrivo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class User implements Serializable {
    /**
     * Changing this value makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1492935217093192911L;
    /**
     * Boxed, so an unset id is null; getUserId reports that as 0.
     */
    private Long userId;        // 用户Id

    private String pwd;        // 密码
    private String imid;
    private String no;        // 用户账号
    private Integer province;        // 所在省
    private Integer city;            // 所在市
    private String nick;        // 昵称
    private String cityName;
    private String name;        // 姓名
    private String birth;       // 生日
    private String hdLogo;      // 高清头像
    private String logo;        // 头像
    private String phone;       // 手机号码
    private Integer age;           // 年龄
    private String stature;     // 身高
    private String personality; // 性格特征
    private String hangouts;    // 去过哪里
    private String school;      // 就读学校
    private String major;       // 所学专业
    private String grade;       // 所在年级
    private Date createAt;      // 创建日期/注册日期
    private Date updateAt;      // 更新日期
    private Integer visible;
    private Integer width;
    private Integer height;
    /**
     * Public, so callers can read the raw value, which may be null; getIntro returns an empty
     * string for null instead.
     */
    public String intro;
    private Integer state;       // 账户状态. 0: 有效; 1: 无效

    private String cid;         // 小米推送Id
    private String device;      // 设备
    private String postsNum;    // 故事数量
    private String postsState;  // 故事状态 0为空,1为有,2为有未见
    /**
     * Starts at 2, but getSex returns 0 when the field is null, so after setSex(null) the value
     * reads back as 0, not 2.
     */
    private Integer sex = 2;    // 性别     0为男，1为女，2为 无前端默认为异性
    private String likers = ""; //同频
    /**
     * The default "100m" does not parse as a float, so the first getDist call replaces it with
     * "100".
     */
    private String dist = "100m";//距离
    private String activeTime = "12"; //数字代表多少小时
    private String postsAlbumNum = ""; //故事相册数量
    private ArrayList<UserImage> albums; //查询用户资料时班的相册
    private String hideMe; //0或NULL 为正常显示 否则1为隐藏

    private ArrayList<PostsAlbum> postsBrief;//用于查询用户详细资料返回的故事相册信息

    /**
     * Primitive, so it starts at 0. getAuth maps -1 to 0 and returns every other value unchanged.
     */
    private int auth;         //用于控制用户权限

    private String locProv;
    private String locCity;
    private String locProvName;
    private String locCityName;

    private String dAge;
    private String dLocation;
    private String dStature;
    private String dGrade;
    private String beLiked = "";

    private String matchVibrate;
    private String matchSound;
    private String postsVibrate;
    private String postsSound;

    /**
     * hideMe is returned without null substitution, so callers that test its value must allow for
     * null.
     */
    public String getHideMe() {
        return hideMe;
    }

    public void setHideMe(String hideMe) {
        this.hideMe = hideMe;
    }

    public String getBeLiked() {
        return beLiked;
    }

    public void setBeLiked(String beLiked) {
        this.beLiked = beLiked;
    }

    public String getPostsAlbumNum() {
        return postsAlbumNum;
    }

    public void setPostsAlbumNum(String postsAlbumNum) {
        this.postsAlbumNum = postsAlbumNum;
    }

    public ArrayList<PostsAlbum> getPostsBrief() {
        // Returns the stored list itself rather than a copy, so changes the caller makes appear in
        // this object. It is null until the setter is called.
        return postsBrief;
    }

    public void setPostsBrief(ArrayList<PostsAlbum> postsBrief) {
        this.postsBrief = postsBrief;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Long getUserId() {
        // Always yields a non-null Long. A missing id reads as 0L, which callers cannot tell apart
        // from a stored 0.
        return userId != null ? userId : 0L;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNo() {
        return no != null ? no : "";
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPwd() {
        // Like the other String getters here, an unset value reads as an empty string, so null and
        // empty look the same to callers.
        return pwd != null ? pwd : "";
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getProvince() {
        // Null reads as 0, so 0 also means "not set" for province and city.
        return province != null ? province : 0;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCity() {
        return city != null ? city : 0;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName != null ? cityName : "";
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNick() {
        return nick != null ? nick : "";
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBirth() {
        return birth != null ? birth : "";
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHdLogo() {
        return hdLogo != null ? hdLogo : "";
    }

    public void setHdLogo(String hdLogo) {
        this.hdLogo = hdLogo;
    }

    public String getLogo() {
        return logo != null ? logo : "";
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone != null ? phone : "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getAge() {
        return age != null ? age : 0;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getStature() {
        return stature != null ? stature : "";
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getPersonality() {
        return personality != null ? personality : "";
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getHangouts() {
        return hangouts != null ? hangouts : "";
    }

    public void setHangouts(String hangouts) {
        this.hangouts = hangouts;
    }

    public String getSchool() {
        return school != null ? school : "";
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major != null ? major : "";
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getGrade() {
        return grade != null ? grade : "";
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Integer getSex() {
        return sex != null ? sex : 0;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getCreateAt() {
        // Dates are returned as the stored references with no null substitution.
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public String getImid() {
        return imid != null ? imid : "";
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public Integer getVisible() {
        // visible, width and height are returned as stored, so they may be null, and auto-unboxing
        // them to int then throws NullPointerException.
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }


    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getIntro() {
        return intro != null ? intro : "";
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getState() {
        // An unset state reads as 0, the value the field comment gives for a valid account.
        return state != null ? state : 0;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getLocProv() {
        return locProv != null ? locProv : "";
    }

    public void setLocProv(String locProv) {
        this.locProv = locProv;
    }

    public String getLocCity() {
        return locCity != null ? locCity : "";
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public String getLocProvName() {
        return locProvName != null ? locProvName : "";
    }

    public void setLocProvName(String locProvName) {
        this.locProvName = locProvName;
    }

    public String getLocCityName() {
        return locCityName != null ? locCityName : "";
    }

    public void setLocCityName(String locCityName) {
        this.locCityName = locCityName;
    }


    public String getdAge() {
        return dAge != null ? dAge : "";
    }

    public void setdAge(String dAge) {
        this.dAge = dAge;
    }

    public String getdLocation() {
        return dLocation != null ? dLocation : "";
    }

    public void setdLocation(String dLocation) {
        this.dLocation = dLocation;
    }

    public String getdStature() {
        return dStature != null ? dStature : "";
    }

    public void setdStature(String dStature) {
        this.dStature = dStature;
    }

    public String getdGrade() {
        return dGrade != null ? dGrade : "";
    }

    public void setdGrade(String dGrade) {
        this.dGrade = dGrade;
    }

    public String getCid() {
        return cid != null ? cid : "";
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Example: after setAuth(-1) this returns 0; after setAuth(3) it returns 3.
     */
    public int getAuth() {
        return auth != -1 ? auth : 0;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getPostsNum() {
        // postsNum, likers, postsState and activeTime are returned as stored. likers starts as an
        // empty string, but setLikers(null) makes it null.
        return postsNum;
    }

    public void setPostsNum(String postsNum) {
        this.postsNum = postsNum;
    }

    public String getLikers() {
        return likers;
    }

    public void setLikers(String likers) {
        this.likers = likers;
    }

    public String getPostsState() {
        return postsState;
    }

    public void setPostsState(String postsState) {
        this.postsState = postsState;
    }

    public String getDist() {
        // Normalizes dist in place. The dash "-" becomes "100", a value that parses to a negative
        // float becomes "100", and any value Float.valueOf rejects, including null, prints a stack
        // trace and becomes "100". For example, "3.5" stays "3.5", while "-2" and "abc" both come
        // back as "100".
        try {
            if ("-".equals(dist)) {
                dist = "100";
            } else {
                // Throws NullPointerException for null and NumberFormatException for non-numeric
                // text; the catch below handles both.
                float value = Float.valueOf(dist);

                if (value < 0f) {
                    dist = "100";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dist = "100";
        }
        // The field now holds the normalized text, so later reads and serialization see that text
        // rather than the original.
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public ArrayList<UserImage> getAlbums() {
        // Returned by reference like postsBrief, and null until set.
        return albums;
    }

    public void setAlbums(ArrayList<UserImage> albums) {
        this.albums = albums;
    }

    /**
     * The four match and posts sound and vibrate fields have no null substitution and start as
     * null.
     */
    public String getMatchVibrate() {
        return matchVibrate;
    }

    public String getMatchSound() {
        return matchSound;
    }

    public String getPostsVibrate() {
        return postsVibrate;
    }

    public String getPostsSound() {
        return postsSound;
    }

    public void setMatchVibrate(String matchVibrate) {
        this.matchVibrate = matchVibrate;
    }

    public void setMatchSound(String matchSound) {
        this.matchSound = matchSound;
    }

    public void setPostsVibrate(String postsVibrate) {
        this.postsVibrate = postsVibrate;
    }

    public void setPostsSound(String postsSound) {
        this.postsSound = postsSound;
    }
}
