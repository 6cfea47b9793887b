/*
 * Stand-in for the app's native library libstockfish960.so, which is not part of this repository.
 *
 * It implements the three JNI calls of app.garnerio.chess960.engine.EngineNative by starting
 * Debian's `stockfish` (a UCI engine with UCI_Chess960, found on PATH or in /usr/games) as a child
 * process and relaying UCI lines both ways. Debian's build embeds its own NNUE network and cannot
 * load the app's files, so the `setoption name EvalFile` / `EvalFileSmall` lines are not passed on;
 * every other line reaches the engine unchanged.
 *
 * Built by the Maven build (android-libs/prepare.sh) into target/native/libstockfish960.so.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>

static FILE *to_engine;
static FILE *from_engine;

/* Starts a new engine process; a previous one gets end of input and quits. */
JNIEXPORT jboolean JNICALL
Java_app_garnerio_chess960_engine_EngineNative_nativeStart(JNIEnv *env, jobject self)
{
    int in[2], out[2];
    if (pipe2(in, O_CLOEXEC) != 0) return JNI_FALSE;
    if (pipe2(out, O_CLOEXEC) != 0) { close(in[0]); close(in[1]); return JNI_FALSE; }
    pid_t pid = fork();
    if (pid < 0) {
        close(in[0]); close(in[1]); close(out[0]); close(out[1]);
        return JNI_FALSE;
    }
    if (pid == 0) {
        dup2(in[0], STDIN_FILENO);
        dup2(out[1], STDOUT_FILENO);
        const char *path = getenv("PATH");
        char buf[4096];
        snprintf(buf, sizeof buf, "%s:/usr/games", path ? path : "/usr/bin:/bin");
        setenv("PATH", buf, 1);
        execlp("stockfish", "stockfish", (char *) NULL);
        _exit(127);
    }
    close(in[0]);
    close(out[1]);
    /* The old read stream is left open: a reader may still be blocked on it until its engine ends. */
    if (to_engine) fclose(to_engine);
    to_engine = fdopen(in[1], "w");
    from_engine = fdopen(out[0], "r");
    return to_engine && from_engine ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_app_garnerio_chess960_engine_EngineNative_nativeWriteLine(JNIEnv *env, jobject self, jstring line)
{
    if (!to_engine || !line) return;
    const char *text = (*env)->GetStringUTFChars(env, line, NULL);
    if (!text) return;
    if (strncmp(text, "setoption name EvalFile ", 24) != 0 &&
        strncmp(text, "setoption name EvalFileSmall ", 29) != 0) {
        fputs(text, to_engine);
        fputc('\n', to_engine);
        fflush(to_engine);
    }
    (*env)->ReleaseStringUTFChars(env, line, text);
}

/* Blocks for the engine's next line; null once the engine has ended. */
JNIEXPORT jstring JNICALL
Java_app_garnerio_chess960_engine_EngineNative_nativeReadLine(JNIEnv *env, jobject self)
{
    FILE *in = from_engine;
    if (!in) return NULL;
    char *buf = NULL;
    size_t cap = 0;
    ssize_t n = getline(&buf, &cap, in);
    if (n < 0) { free(buf); return NULL; }
    while (n > 0 && (buf[n - 1] == '\n' || buf[n - 1] == '\r')) buf[--n] = '\0';
    jstring result = (*env)->NewStringUTF(env, buf);
    free(buf);
    return result;
}
