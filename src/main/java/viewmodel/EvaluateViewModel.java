package viewmodel;

import java.util.List;

/**
 * The patient's consultation as the doctor's suggestion screen shows it (bound by EvaluateBinding).
 */
public class EvaluateViewModel {
    private String username;
    private String age;
    private String sex;
    private String illnessSubject;
    private String illnessDesc;
    private String createTime;
    private List<String> illnessImgs;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIllnessSubject() {
        return illnessSubject;
    }

    public void setIllnessSubject(String illnessSubject) {
        this.illnessSubject = illnessSubject;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public void setIllnessDesc(String illnessDesc) {
        this.illnessDesc = illnessDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getImages() {
        return illnessImgs;
    }

    public void setIllnessImgs(List<String> illnessImgs) {
        this.illnessImgs = illnessImgs;
    }
}
