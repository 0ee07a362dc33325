/*
 * Pulls a status and up to three SOS numbers out of a split response array.
 */
package com.melvitro.myfamily.model;

public class SosSetResponseEvent {

private String sos1 ; // 第一个SOS号码
private String sos2 ; // 第二个SOS号码
private String sos3 ; // 第三个SOS号码
private String status; // 结果

public SosSetResponseEvent(String[] param){
    // Under three elements leaves every field null; otherwise index 2 is status and indexes 3 to 5
    // fill sos1 to sos3 when present.
    if(param.length <3 ){
        return;
    }
    status = param[2];
    if(param.length > 3){
        sos1 = param[3];
    }
    if(param.length > 4){
        sos2 = param[4];
    }
    if(param.length > 5){
        sos3 = param[5];
    }
}

public String getSos1() {
    return sos1;
}

public String getSos2() {
    return sos2;
}

public String getSos3() {
    return sos3;
}

public String getStatus() {
    return status;
}
}
