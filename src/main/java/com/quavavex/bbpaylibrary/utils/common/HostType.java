/*
 * Numbers the server environments from HOST_TEST = 1 to HOST_STAND_03 = 5, each one more than the
 * previous, for ApiConstants.getHost to switch on.
 */
package com.quavavex.bbpaylibrary.utils.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 接口访问环境
 */
public class HostType {

    public final static int HOST_TEST = 0x01;

    public final static int HOST_FORMAL = HOST_TEST + 1;

    public final static int HOST_STAND_01 = HOST_FORMAL + 1;

    public final static int HOST_STAND_02 = HOST_STAND_01 + 1;

    public final static int HOST_STAND_03 = HOST_STAND_02 + 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface HostTypeChecker {

    }

    /**
     * Equals 5, which matches the number of types because numbering starts at 1.
     */
    public static final int TYPE_COUNT = HOST_STAND_03;

}
