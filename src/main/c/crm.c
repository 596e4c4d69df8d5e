/*
 * The native search of FileFinder.getFilesNative: the zips under the roots, as its Java search
 * finds them. Hidden folders and folders whose path contains an excluded name are skipped, and
 * with zipSanity on, empty files are too.
 */
#include <dirent.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

struct search {
    JNIEnv *env;
    jobject result;
    jmethodID add;
    const char **excluded;
    jsize excludedCount;
    jboolean zipSanity;
};

static int isExcluded(const struct search *s, const char *path) {
    for (jsize i = 0; i < s->excludedCount; i++)
        if (strstr(path, s->excluded[i]))
            return 1;
    return 0;
}

static int isZip(const char *name) {
    size_t length = strlen(name);
    return length >= 4 && strcmp(name + length - 4, ".zip") == 0;
}

static void searchDirectory(const struct search *s, const char *directory) {
    DIR *dir = opendir(directory);
    if (!dir)
        return;
    for (struct dirent *entry; (entry = readdir(dir)) != NULL; ) {
        const char *name = entry->d_name;
        if (name[0] == '.')
            continue;
        size_t size = strlen(directory) + strlen(name) + 2;
        char *path = malloc(size);
        snprintf(path, size, "%s/%s", directory, name);
        struct stat st;
        if (stat(path, &st) == 0) {
            if (S_ISDIR(st.st_mode)) {
                if (!isExcluded(s, path))
                    searchDirectory(s, path);
            } else if (isZip(name) && (!s->zipSanity || st.st_size > 0)) {
                jstring found = (*s->env)->NewStringUTF(s->env, path);
                (*s->env)->CallBooleanMethod(s->env, s->result, s->add, found);
                (*s->env)->DeleteLocalRef(s->env, found);
            }
        }
        free(path);
    }
    closedir(dir);
}

JNIEXPORT jobject JNICALL
Java_com_beldeza_customrommanager_filemanager_FileFinder_getFilesNative(JNIEnv *env, jobject thiz, jobject roots,
                                                                        jobject excluded, jboolean zipSanity) {
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass arrayListClass = (*env)->FindClass(env, "java/util/ArrayList");
    struct search s = {env, (*env)->NewObject(env, arrayListClass, (*env)->GetMethodID(env, arrayListClass, "<init>", "()V")),
                       (*env)->GetMethodID(env, arrayListClass, "add", "(Ljava/lang/Object;)Z"), NULL, 0, zipSanity};

    jsize excludedCount = excluded ? (*env)->CallIntMethod(env, excluded, size) : 0;
    jstring *excludedStrings = calloc(excludedCount + 1, sizeof(jstring));
    s.excluded = calloc(excludedCount + 1, sizeof(char *));
    for (jsize i = 0; i < excludedCount; i++) {
        excludedStrings[i] = (*env)->CallObjectMethod(env, excluded, get, i);
        s.excluded[i] = (*env)->GetStringUTFChars(env, excludedStrings[i], NULL);
    }
    s.excludedCount = excludedCount;

    jsize rootCount = (*env)->CallIntMethod(env, roots, size);
    for (jsize i = 0; i < rootCount; i++) {
        jstring root = (*env)->CallObjectMethod(env, roots, get, i);
        const char *rootPath = (*env)->GetStringUTFChars(env, root, NULL);
        searchDirectory(&s, rootPath);
        (*env)->ReleaseStringUTFChars(env, root, rootPath);
        (*env)->DeleteLocalRef(env, root);
    }

    for (jsize i = 0; i < excludedCount; i++)
        (*env)->ReleaseStringUTFChars(env, excludedStrings[i], s.excluded[i]);
    free(excludedStrings);
    free((void *) s.excluded);
    return s.result;
}
