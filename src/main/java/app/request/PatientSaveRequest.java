/*
 * Builds a POST that saves a patient profile for a device, sending the imei through addParameter
 * and the profile fields as a JSON body. Both constructors fill the same keys, but the second
 * takes height as a float and adds a remark key. Several keys follow the server's names instead of
 * the argument names: city goes out as area, area as county, diseno as idCardType, and sn, ts and
 * addition as carno1, carno2 and carno3.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class PatientSaveRequest extends BaseRequest {
    public PatientSaveRequest(String avatar, String id, String name, String idno, String diseno, String insuranceno, String insurancetype, String gender,
                              String birthdate, String province, String city,
                              String area,
                              String linkPhone,
                              String familyPhone,
                              String bloodtype,
                              int height,
                              float weight, String disease, String allergy, String linkAddr, String sn, String ts, String addition) {

        setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);

        params.setUri(AppHelper.toAbsoluteUrl("/api/patient/appSave"));

        // The imei is registered on params outside the JSON body, so it is not among the body's
        // keys.
        params.addParameter("imei", id);
        // This log runs before the body is set, so it cannot contain any of the profile fields.
        LogUtils.d(params.toString());
        try {
            // Android's JSONObject removes a key whose value is null, so null arguments are left
            // out of the body rather than sent as null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("avatar", avatar);
            jsonObject.put("username", name);
            jsonObject.put("idno", idno);
            jsonObject.put("idCardType", diseno);
            jsonObject.put("ssn", insuranceno);
            jsonObject.put("ssnType", insurancetype);
            jsonObject.put("sex", gender);
            jsonObject.put("birthday", birthdate);
            jsonObject.put("province", province);
            jsonObject.put("area", city);
            jsonObject.put("county", area);
            jsonObject.put("linktelephone", linkPhone);
            jsonObject.put("fixedtelephone", familyPhone);
            jsonObject.put("blood", bloodtype);
            jsonObject.put("height", height);
            // put with a double throws JSONException for a NaN or infinite weight. The catch then
            // only prints the trace, and the request keeps no body.
            jsonObject.put("weight", weight);
            jsonObject.put("medicalhistory", disease);
            jsonObject.put("allergy", allergy);
            jsonObject.put("address", linkAddr);
            jsonObject.put("carno1", sn);
            jsonObject.put("carno2", ts);
            jsonObject.put("carno3", addition);
            LogUtils.i(jsonObject.toString());
            params.setBodyContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public PatientSaveRequest(String avatar, String imei, String name, String idno, String diseno, String insuranceno, String insurancetype, String gender,
                              String birthdate, String province, String city,
                              String area,
                              String linkPhone,
                              String familyPhone,
                              String bloodtype,
                              float height,
                              float weight, String disease, String allergy, String linkAddr, String sn, String ts, String addition, String remark) {

        setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);

        params.setUri(AppHelper.toAbsoluteUrl("/api/patient/appSave"));

        // As in the first constructor, imei goes through addParameter and not into the JSON body.
        params.addParameter("imei", imei);
        LogUtils.d(params.toString());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("avatar", avatar);
            jsonObject.put("username", name);
            jsonObject.put("idno", idno);
            jsonObject.put("idCardType", diseno);
            jsonObject.put("ssn", insuranceno);
            jsonObject.put("ssnType", insurancetype);
            jsonObject.put("sex", gender);
            jsonObject.put("birthday", birthdate);
            jsonObject.put("province", province);
            jsonObject.put("area", city);
            jsonObject.put("county", area);
            jsonObject.put("linktelephone", linkPhone);
            jsonObject.put("fixedtelephone", familyPhone);
            jsonObject.put("blood", bloodtype);
            // Height is a float here, so 170.5 is sent as 170.5, while the first constructor can
            // carry whole numbers only. A NaN or infinite height or weight ends in the catch with
            // no body set.
            jsonObject.put("height", height);
            jsonObject.put("weight", weight);
            jsonObject.put("medicalhistory", disease);
            jsonObject.put("allergy", allergy);
            jsonObject.put("address", linkAddr);
            jsonObject.put("carno1", sn);
            jsonObject.put("carno2", ts);
            jsonObject.put("carno3", addition);
            // remark is the only key that this constructor adds over the first one.
            jsonObject.put("remark", remark);
            LogUtils.i(jsonObject.toString());
            params.setBodyContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
