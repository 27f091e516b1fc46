package com.telrivo.api.param.user;

/** The same fields as a like: userId and friendId, signed. */
public class UnLikeParam extends LikeParam {
}
