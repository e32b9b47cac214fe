#!/usr/bin/env python3
"""Android part of the Maven build, run in generate-sources.

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar (and
   libs/*.jar) go into target/classes, so that javac, kotlinc and the tests see them.
2. Compiles each AAR's res/ and the app's src/main/res with Debian's aapt2 and links them
   against framework-res.apk into target/resources.ap_, writing R.java for the app and for
   every library package to target/generated-sources/r.
3. Writes com/android/tools/test_config.properties for Robolectric.
4. Lays target/sources: links to every file of src/main/java except those that README.md
   lists under "Left out of the build". javac and kotlinc compile that tree.

Usage: build.py <project dir> <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

AAPT2 = "/usr/lib/android-sdk/build-tools/debian/aapt2"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "br.com.ixdavel.ctncar"
# android:lStar (API 31) is newer than framework-res.apk (API 29). androidx.core's
# ColorStateListItem names it: it is dropped before linking and put back into each R.java.
LSTAR = "0x01010647"


def run(*cmd):
    res = subprocess.run(cmd, capture_output=True, text=True)
    if res.returncode:
        sys.stderr.write(res.stdout + res.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))


def newer(src, dst):
    if not os.path.exists(dst):
        return True
    stamp = os.path.getmtime(dst)
    for root, _, files in os.walk(src) if os.path.isdir(src) else [("", [], [src])]:
        for f in files:
            if os.path.getmtime(os.path.join(root, f)) > stamp:
                return True
    return False


def fix_values(res):
    """Inlines <macro> values (unknown to this aapt2) and drops what is newer than API 29."""
    for path in glob.glob(os.path.join(res, "*-v[0-9]*")):
        if int(re.search(r"-v([0-9]+)", path).group(1)) > 29:
            shutil.rmtree(path)
    macros = {}
    for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        found = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        macros.update(found)
        fixed = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text) if found else text
        fixed = fixed.replace('<attr name="android:lStar"/>', "")
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)
    if macros:
        for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            fixed = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            if fixed != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(fixed)


def add_lstar(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    m = re.search(r"ColorStateListItem=\{\s*(0x[0-9a-f]+), (0x[0-9a-f]+), ", text)
    if not m or LSTAR in text:
        return
    text = text[:m.end()] + LSTAR + ", " + text[m.end():]
    text = re.sub(r"(ColorStateListItem_(alpha|lStar))=(\d+);",
                  lambda k: "%s=%d;" % (k.group(1), int(k.group(3)) + 1), text)
    text = text.replace("public static final int ColorStateListItem_alpha=",
                        "public static final int ColorStateListItem_android_lStar=2;\n"
                        "    public static final int ColorStateListItem_alpha=")
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def lay_sources(project, target):
    path = os.path.join(project, "README.md")
    readme = open(path, encoding="utf-8").read() if os.path.exists(path) else ""
    left_out = set(re.findall(r"`(src/main/java/[^`]+)`", readme))
    folders = tuple(p[:-2] for p in left_out if p.endswith("/**"))
    tree = os.path.join(target, "sources")
    shutil.rmtree(tree, ignore_errors=True)
    src = os.path.join(project, "src", "main", "java")
    for root, _, files in os.walk(src):
        for f in files:
            path = os.path.join(root, f)
            rel = os.path.relpath(path, project)
            if rel in left_out or rel.startswith(folders):
                continue
            link = os.path.join(tree, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(path, link)


def main(project, target):
    lay_sources(project, target)
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    libs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, "aar", name)
        if newer(aar, os.path.join(out, ".done")):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith(".class") and not member.startswith("META-INF/"):
                                z.extract(member, classes)
            if os.path.isdir(os.path.join(out, "res")):
                fix_values(os.path.join(out, "res"))
                run(AAPT2, "compile", "--dir", os.path.join(out, "res"), "-o", os.path.join(out, "res.zip"))
            open(os.path.join(out, ".done"), "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.exists(os.path.join(out, "res.zip")):
            libs.append(os.path.join(out, "res.zip"))
            packages.append(pkg)

    app_res = os.path.join(project, "src", "main", "res")
    app_zip = os.path.join(target, "app-res.zip")
    if newer(app_res, app_zip):
        if os.path.exists(app_zip):
            os.remove(app_zip)
        run(AAPT2, "compile", "--dir", app_res, "-o", app_zip)

    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = [AAPT2, "link", "-I", FRAMEWORK, "--manifest", manifest, "-o", apk, "--java", gen,
           "--auto-add-overlay", "--no-version-vectors",
           "--extra-packages", ":".join(sorted(set(packages) - {PACKAGE}))]
    assets = os.path.join(project, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for lib in libs:
        cmd += ["-R", lib]
    cmd += ["-R", app_zip]
    run(*cmd)

    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        add_lstar(r)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (apk, manifest, PACKAGE))


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]))
