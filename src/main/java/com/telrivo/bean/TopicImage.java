package com.telrivo.bean;

/**
 * The "data" of a TopicImageData reply; nothing reads its fields.
 */
public class TopicImage {
}
